/*
 * Lists the recorded visits in a vertical RecyclerView. VisitHistoryAdapter loads and orders the
 * data itself, so this screen only finds the list view and attaches the adapter and a
 * LinearLayoutManager. findView must run before initView, because initView uses the view that
 * findView stores.
 */
package com.teldatro.weex.lib.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.view.adapter.VisitHistoryAdapter;

public class VisitHistoryActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private VisitHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mp_activity_visit_history);

        findView();

        initView();
    }

    private void findView() {
        mRecyclerView = findViewById(R.id.visit_history_recycler_view);
    }

    private void initView() {
        mAdapter = new VisitHistoryAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
}
