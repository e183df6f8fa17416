/*
 * Extends CoordinatorLayout to find its ViewPager and AppBarLayout children after XML inflation
 * and forward their changes to one CoordinatorListener. App bar offset changes become
 * fireOnScrollEvent calls and page selections become fireOnChangeEvent calls. Both are dropped
 * while no listener is set. The getters return the two children, which stay null until inflation
 * finishes.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.teldatro.weex.fundandroidweex.R;

public class FPWidgetCoordinatorLayout extends CoordinatorLayout {

    private ViewPager viewPager;

    private AppBarLayout appBarLayout;

    private CoordinatorListener listener;

    public FPWidgetCoordinatorLayout(Context context) {
        this(context, null);
    }

    public FPWidgetCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPWidgetCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so the lookup waits for onFinishInflate; a
        // layout built in code never runs it.
        super.onFinishInflate();
        initViews();
    }

    /**
     * Can be set before or after inflation, because each callback reads the field at the moment it
     * fires.
     */
    public void setFPCorListener(CoordinatorListener fPCorListener) {
        this.listener = fPCorListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public AppBarLayout getAppbarLayout() {
        return appBarLayout;
    }


    private void initViews(){
        // The inflated layout must hold views with ids viewPager and app_bar_layout; if either is
        // absent, registering its listener throws NullPointerException.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if(listener!=null){
                    // The offset is 0 when the app bar is fully expanded and turns negative as it
                    // collapses.
                    listener.fireOnScrollEvent(offset);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                if(listener!=null){
                    listener.fireOnChangeEvent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public interface CoordinatorListener{

        void fireOnScrollEvent(int offset);

        void fireOnChangeEvent(int position);
    }

}
