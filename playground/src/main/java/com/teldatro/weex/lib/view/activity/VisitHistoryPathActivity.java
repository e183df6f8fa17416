/*
 * Shows the pages visited within one recorded visit. A VisitHistoryBean arrives as a parcelable
 * extra under KEY_VISIT_HISTORY, which VisitHistoryAdapter puts there when a row is tapped. The
 * bean's inner path list is handed to VisitHistoryPathAdapter, and that list sets the rows shown.
 */
package com.teldatro.weex.lib.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryBean;
import com.teldatro.weex.lib.bean.visitHistory.VisitHistoryPageBean;
import com.teldatro.weex.lib.view.adapter.VisitHistoryPathAdapter;

import java.util.List;

public class VisitHistoryPathActivity extends AppCompatActivity {

    /**
     * The extra key used by the screens that start this one; the sender and this reader must use
     * the same string.
     */
    public static final String KEY_VISIT_HISTORY = "key_visit_history";

    private RecyclerView mRecyclerView;
    private VisitHistoryPathAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mp_activity_visit_history_path);

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.visit_history_path_recycler_view);
        VisitHistoryBean bean = getIntent().getParcelableExtra(KEY_VISIT_HISTORY);
        // Without the extra the list stays null and the adapter reports zero items, so the screen
        // opens empty rather than failing.
        List<VisitHistoryPageBean> list = null;
        if (bean != null) {
            list = bean.getInnerPath();
        }
        mAdapter = new VisitHistoryPathAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}
