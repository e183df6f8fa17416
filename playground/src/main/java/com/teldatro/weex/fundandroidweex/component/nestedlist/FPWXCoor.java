/*
 * Weex component that builds a collapsing layout: a swipe-refresh host wrapping a coordinator
 * layout with an app bar and a view pager. Child views are routed by type, with headers and tab
 * strips going into the app bar and everything else into the pager as pages. The layout params it
 * hands out give headers and tab containers their collapse flags. Tab clicks select pages, page
 * changes scroll the tab strip and fire change, scroll offsets fire scroll in Weex units, and
 * scrollTo drives the app bar behaviour directly.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FPWXCoor extends WXVContainer<FPSwipeLayout> implements FPTabFrame.OnTabItemClickListener, FPWidgetCoordinatorLayout.CoordinatorListener, Scrollable{

    /**
     * Page requested by the current prop; -1 means none, and any other value is reapplied after
     * each added child.
     */
    private int mCurIndex = -1;

    private FPViewPagerAdapter mViewAdapter;
    private AppBarLayout mAppBarLayout;
    private FPWidgetCoordinatorLayout mCoordinatorLayout;
    private FPTabFrame mFPTabFrame;

    @Deprecated
    public FPWXCoor(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public FPWXCoor(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected FPSwipeLayout initComponentHostView(@NonNull Context context) {

        // The coordinator, adapter and app bar set up here are read later by addSubView, scrollTo
        // and the event methods.
        FPSwipeLayout mSwipeRefreshLayout = (FPSwipeLayout) LayoutInflater.from(context).inflate(R.layout.mp_widget_swipe_refresh, null);
        mCoordinatorLayout = (FPWidgetCoordinatorLayout) mSwipeRefreshLayout.findViewById(R.id.fp_cor);
        mViewAdapter = new FPViewPagerAdapter(context);
        mCoordinatorLayout.getViewPager().setAdapter(mViewAdapter);
        mCoordinatorLayout.setFPCorListener(this);
        mAppBarLayout = (AppBarLayout) mSwipeRefreshLayout.findViewById(R.id.app_bar_layout);

        // Pull to refresh stays off, and the empty listener means a refresh, if one starts, does
        // nothing.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        return mSwipeRefreshLayout;
    }

    @WXComponentProp(name = "current")
    public void setCurIndex(int curIndex) {
        // The value is only stored here and takes effect on the next addSubView.
        mCurIndex = curIndex;
    }

    /**
     * Routing is by host view type. Headers and the tab strips go into the app bar in arrival
     * order (a TabLayout takes its tabs from the pager's titles), and everything else becomes a
     * pager page in arrival order. index is ignored.
     */
    @Override
    public void addSubView(View child, int index) {
        if (child == null || mViewAdapter == null) {
            return;
        }

        if(child instanceof FPHeaderContainer){
            mCoordinatorLayout.getAppbarLayout().addView(child);
        }else if(child instanceof FPTabFrame){
            mFPTabFrame = (FPTabFrame) child;
            mFPTabFrame.setOnItemClickListener(this);
            mCoordinatorLayout.getAppbarLayout().addView(child);
        }else if(child instanceof TabLayout){
            mCoordinatorLayout.getAppbarLayout().addView(child);
            ((TabLayout) child).setupWithViewPager(mCoordinatorLayout.getViewPager());
        }else{
            mViewAdapter.addView(child);
        }

        if (mCurIndex != -1) {
            // ViewPager clamps the item to the pages present so far, so repeating this after each
            // child lets the pager land on the requested page once enough pages exist.
            mCoordinatorLayout.getViewPager().setCurrentItem(mCurIndex, true);
        }

        // Forcing a new layout pass makes the host remeasure with the new app bar or pager
        // content.
        this.getHostView().forceLayout();
        this.getHostView().requestLayout();

    }

    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        if(child instanceof FPWXHeader){
            AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(width,height);
            // Headers scroll away with the content until only their minimum height is left.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            return params;
        }else if(child instanceof FPTabLayoutContainer){
            AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(width,height);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            params.topMargin = 0;
            return params;
        }
        return super.getChildLayoutParams(child, childView, width, height, left, right, top, bottom);
    }

    public void setTitles(List<String> titles){
        // The given list replaces the adapter's titles, and the data-set change lets a TabLayout
        // set up with the pager pick them up.
        mViewAdapter.setTitles(titles);
        this.getHostView().forceLayout();
        this.getHostView().requestLayout();
    }

    /**
     * Called through the coordinator listener with the new page index: the tab strip scrolls that
     * tab into view, then a change event carrying the index goes to Weex.
     */
    @Override
    public void fireOnChangeEvent(int index) {

        // 移动到此位置
        if(mFPTabFrame != null){
            mFPTabFrame.scrollToTab(index);
        }

        HashMap<String,Object> params = new HashMap<>();
        params.put("index",index);
        fireEvent("change", params);
    }

    @Override
    public void fireOnScrollEvent(int offset) {
        HashMap<String,Object> params = new HashMap<>();
        // The pixel offset is converted to Weex units against the instance viewport width before
        // it is sent as offsetY.
        params.put("offsetY", WXViewUtils.getWeexPxByReal(offset, getInstance().getInstanceViewPortWidth()));
        fireEvent("scroll", params);
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public int getOrientation() {
        return 1;
    }

    @Override
    public void bindAppearEvent(WXComponent component) {
        // 不需实现
    }

    @Override
    public void unbindAppearEvent(WXComponent component) {
        // 不需实现
    }

    @Override
    public void bindDisappearEvent(WXComponent component) {
        // 不需实现
    }

    @Override
    public void unbindDisappearEvent(WXComponent component) {
        // 不需实现
    }

    @Override
    public void bindStickStyle(WXComponent component) {
        // 不需实现
    }

    @Override
    public void unbindStickStyle(WXComponent component) {
        // 不需实现
    }

    @Override
    public void onTabItemClicked(int index) {
        // The tab's tag is capped at the page count, and ViewPager then clamps it to the last
        // page.
        int totalCount = mCoordinatorLayout.getViewPager().getAdapter().getCount();
        int targetIndex = Math.min(index, totalCount);
        mCoordinatorLayout.getViewPager().setCurrentItem(targetIndex, true);
    }


    @Override
    public void scrollTo(WXComponent component, Map<String, Object> options) {
        // Offset in real pixels, converted from Weex units by the viewport width; it stays 0 when
        // the options or their offset are missing or the value does not parse.
        int offset = 0;

        if(options != null){
            String offsetStr = options.get("offset") == null ? "0" : options.get("offset").toString();
            if(offsetStr != null){
                try {
                    offset = (int) WXViewUtils.getRealPxByWidth(Float.parseFloat(offsetStr), getInstance().getInstanceViewPortWidth());
                }catch (Exception e) {
                    LogUtil.log("Float parseFloat error :" + e.getMessage());
                }
            }
        }

        // Distance of the target from this component, taken from their absolute positions in the
        // instance.
        int subYStart = component.getAbsoluteY() - getAbsoluteY();
        int subXStart = component.getAbsoluteX() - getAbsoluteX();

        CoordinatorLayout.LayoutParams targetParams = findCoorLayout(component);
        // The target, or one of its ancestors, must be laid out by a coordinator layout; otherwise
        // nothing scrolls.
        if(targetParams == null){
            LogUtil.log("the target should be coordinator-scroll child");
            return;
        }
        CoordinatorLayout.Behavior behavior = targetParams.getBehavior();
        if(behavior != null){
            // The distance, less the host's own scroll and plus the offset, is fed to
            // onNestedPreScroll, so the behaviour moves the app bar as if a nested child had
            // scrolled that far; the consumed array is discarded. Example: target at y 900, this
            // at y 100, no scroll and offset 0 gives dy 800.
            behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, component.getHostView(), subXStart-getScrollX() + offset, subYStart-getScrollY() + offset, new int[]{0, 0});
        }
    }

    /**
     * Walks from the component's host view up the parent chain and returns the first
     * CoordinatorLayout layout params it finds, or null when there are none.
     */
    private CoordinatorLayout.LayoutParams findCoorLayout(WXComponent component) {
        View parent = component.getHostView();
        while (parent != null) {
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                return (CoordinatorLayout.LayoutParams) lp;
            }
            parent = (View) parent.getParent();
        }
        return null;
    }

    @Override
    public int getScrollY() {
        // Scroll values come from the swipe-refresh host view, not from the coordinator or the
        // pager.
        return getHostView().getScrollY();
    }

    @Override
    public int getScrollX() {
        return getHostView().getScrollX();
    }
}
