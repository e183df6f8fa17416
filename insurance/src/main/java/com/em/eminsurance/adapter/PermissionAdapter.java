/*
 * Shows PermissionBean rows through the project's BaseAdapter: initHolder supplies a holder that
 * inflates item_permission, keeps its title, content and status TextViews, and fills them from the
 * bean at a given position.
 */
package com.em.eminsurance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.em.eminsurance.R;
import com.em.eminsurance.base.BaseAdapter;
import com.em.eminsurance.base.BaseHolder;
import com.em.eminsurance.bean.PermissionBean;

import java.util.List;

public class PermissionAdapter extends BaseAdapter<PermissionBean> {

    public PermissionAdapter(List<PermissionBean> lists, Context context) {
        super(lists, context);
    }

    @Override
    public BaseHolder initHolder() {
        return new MyHolder(mContext, mList);
    }

    private class MyHolder extends BaseHolder<PermissionBean> {

        TextView tvTitle;
        TextView tvContent;
        TextView tvStatus;

        public MyHolder(Context context, List<PermissionBean> list) {
            super(context, list);
        }

        @Override
        public View getInflateView(Context context) {
            // Inflating with a null parent means the layout's root layout params are not applied
            // here.
            View view = View.inflate(context, R.layout.item_permission, null);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            return view;
        }

        @Override
        public void bindData(int position) {
            // getInflateView has to run before this, since the three TextViews are only assigned
            // there; the bean is read from mLists at each bind.
            PermissionBean bean = mLists.get(position);
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            tvStatus.setText(bean.getStatus());
        }
    }
}
