package com.em.eminsurance.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter over a list: each row gets a holder from initHolder, kept as the row's tag and
 * bound again when the row is reused.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mList;
    protected Context mContext;

    public BaseAdapter(List<T> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public abstract BaseHolder initHolder();

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        if (convertView == null) {
            holder = initHolder();
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }
}
