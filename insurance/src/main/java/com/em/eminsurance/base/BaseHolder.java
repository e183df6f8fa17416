package com.em.eminsurance.base;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * One list row: the view is inflated once, when the holder is made, and bindData fills it from
 * mLists.
 */
public abstract class BaseHolder<T> {

    protected Context mContext;
    protected List<T> mLists;
    private View mRootView;

    public BaseHolder(Context context, List<T> list) {
        this.mContext = context;
        this.mLists = list;
        mRootView = getInflateView(context);
    }

    public View getRootView() {
        return mRootView;
    }

    public abstract View getInflateView(Context context);

    public abstract void bindData(int position);
}
