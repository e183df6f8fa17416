/*
 * Links this Weex horizontal scroller to ScrollLinkage: createViewImpl builds the native view,
 * then init registers the component, wraps the inner view in a HorizontalScroller and installs
 * attach, detach and global layout callbacks. Scroll offsets, state changes and layout passes go
 * to ScrollLinkage's static methods with the "identifier" prop value, and mIsAttached tracks
 * whether the inner view is in a window. forbidScroll sets a flag that withholds the scroll report
 * handled next by onScrollChanged. Methods that touch mScroller or the inner view need
 * createViewImpl to have run first.
 */
package com.teldatro.weex.fundandroidweex.component.corscroller;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.HorizontalScroller;
import com.taobao.weex.ui.view.WXHorizontalScrollView;
import com.taobao.weex.utils.WXUtils;

public class FundScrollComponent extends WXScroller implements WXScroller.OnScrollComponentListener {

    /**
     * Largest forward step in onScrollChanged that, under forbidScroll, is not dropped early with
     * the flag kept.
     */
    private static final int SCROLL_THRESHOLD = 5;

    private HorizontalScroller mScroller;
    private String mIdentify;
    /**
     * Set by forbidScroll and cleared by onScrollChanged or by state 1 in onScrollStateChanged;
     * while set, scroll reports to ScrollLinkage are withheld.
     */
    private boolean mIsIntercept = false;
    private boolean mIsAttached = false;

    public FundScrollComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    public void createViewImpl() {
        super.createViewImpl();
        init();
    }

    /**
     * mScroller is only created in init, so calling this before createViewImpl throws
     * NullPointerException.
     */
    public void stopScroll() {
        mScroller.abortAnimation();
    }

    public boolean isAttached() {
        return mIsAttached;
    }

    public void forbidScroll() {
        this.mIsIntercept = true;
    }

    private void init() {
        setOnScrollComponentListener(this);
        // Both casts require the inner view to be a WXHorizontalScrollView; any other view type
        // throws ClassCastException here.
        mScroller = new HorizontalScroller(getContext(), (WXHorizontalScrollView) getInnerView());
        mScroller.initHorizontalScroll((WXHorizontalScrollView) (getInnerView()));

        ScrollLinkage.register(this);
        // The attach and detach callbacks read mObserver when they run, so they see the observer
        // assigned below; the null checks cover a callback before that assignment.
        getInnerView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mIsAttached = true;
                ScrollLinkage.onAttached(FundScrollComponent.this);
                // Put back what the detach callback removed; the first attach already has it.
                if (mObserver != null) {
                    getInnerView().getViewTreeObserver().removeOnGlobalLayoutListener(mObserver);
                    getInnerView().getViewTreeObserver().addOnGlobalLayoutListener(mObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mIsAttached = false;
                ScrollLinkage.onDetached(FundScrollComponent.this);

                if (mObserver != null) {
                    // Before JELLY_BEAN only the older removeGlobalOnLayoutListener name exists,
                    // so the SDK check picks the call the device has.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getInnerView().getViewTreeObserver().removeOnGlobalLayoutListener(mObserver);
                    } else {
                        getInnerView().getViewTreeObserver().removeGlobalOnLayoutListener(mObserver);
                    }
                }
            }
        });

        mObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScrollLinkage.onGlobalLayout(FundScrollComponent.this, mIdentify);
            }
        };
        getInnerView().getViewTreeObserver().addOnGlobalLayoutListener(mObserver);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mObserver;

    @WXComponentProp(name = "identifier")
    public void setIdentify(String identify) {
        mIdentify = identify;
    }


    public String getIdentify() {
        return mIdentify;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // State 1 clears any pending forbidScroll block and passes the identifier to
        // ScrollLinkage.onScrollIdle.
        if (newState == 1) {
            mIsIntercept = false;
            ScrollLinkage.onScrollIdle(this, mIdentify);
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // 可横向滚动的最大距离
        int maxScrollX = getInnerView().getChildAt(0).getMeasuredWidth() - getInnerView().getMeasuredWidth() - getInnerView().getPaddingLeft() - getInnerView().getPaddingRight();

        // Example: content 1000 px wide in a 400 px view without padding gives maxScrollX 600;
        // after forbidScroll, a move from x 100 to 110 (step 10 > 5, at neither end) returns here
        // and keeps the flag, while a move from 110 to 112 falls through unreported and clears it,
        // so the next change is reported.
        if (mIsIntercept && x - oldx > SCROLL_THRESHOLD && x != 0 && x != maxScrollX) {
            return;
        }
        if (!mIsIntercept) {
            ScrollLinkage.onScrolled(this, mIdentify, x, y);
        }
        mIsIntercept = false;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            // Handling the key here routes the value through WXUtils.getBoolean with true as its
            // fallback; other keys go to WXScroller.
            case "flingable":
                setFlingable(WXUtils.getBoolean(param, true));
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "flingable")
    public void setFlingable(boolean flingable) {
        ViewGroup scroller = getInnerView();
        // Only a WXHorizontalScrollView inner view takes the flag; for any other view the call
        // does nothing.
        if (scroller instanceof WXHorizontalScrollView) {
            ((WXHorizontalScrollView) scroller).setFlingable(flingable);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        ScrollLinkage.release();

        // Removing the layout listener stops further ScrollLinkage.onGlobalLayout calls from this
        // view; the attach callback stays registered.
        if (mObserver != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getInnerView().getViewTreeObserver().removeOnGlobalLayoutListener(mObserver);
            } else {
                getInnerView().getViewTreeObserver().removeGlobalOnLayoutListener(mObserver);
            }
        }
    }

    @Override
    public boolean isCorScroller() {
        return true;
    }
}
