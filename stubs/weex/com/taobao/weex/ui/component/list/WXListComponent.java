// Stand-in for the Weex SDK's com.taobao.weex.ui.component.list.WXListComponent: a list whose host
// is a BounceRecyclerView; each child view becomes one row, in the order the children come.
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WXListComponent extends WXVContainer<BounceRecyclerView> {
    private final List<View> mRows = new ArrayList<>();

    public WXListComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected BounceRecyclerView initComponentHostView(Context context) {
        BounceRecyclerView view = new BounceRecyclerView(context);
        view.getInnerView().setLayoutManager(new LinearLayoutManager(context));
        view.getInnerView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position; // one view per row, never rebound to another row
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(mRows.get(viewType)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        });
        return view;
    }

    @Override
    public ViewGroup getRealView() {
        return getHostView() == null ? null : getHostView().getInnerView();
    }

    @Override
    public void addSubView(View child, int index) {
        if (child == null || getHostView() == null) {
            return;
        }
        // The index is ignored and every row is appended, unlike the SDK's list, which inserts the
        // child at its index and notifies that adapter position.
        mRows.add(child);
        getHostView().getInnerView().getAdapter().notifyItemInserted(mRows.size() - 1);
    }
}
