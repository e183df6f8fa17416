/*
 * Horizontally scrolling tab strip that keeps its tabs in a single inner frame layout, because a
 * HorizontalScrollView holds only one direct child. Each tab added through addView gets an Integer
 * tag equal to its position. A click reports that tag to the registered OnTabItemClickListener,
 * and scrollToTab brings a given tab into view so the owner can follow page changes.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.taobao.weex.ui.view.WXFrameLayout;

public class FPTabFrame extends HorizontalScrollView{

    private WXFrameLayout container ;
    private OnTabItemClickListener itemClickListener;
    /**
     * Next tag for an appended tab; it grows by one on every add, including insertions.
     */
    private int tagCounter = 0;

    public interface OnTabItemClickListener{
        void onTabItemClicked(int index);
    }

    public void setOnItemClickListener(OnTabItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FPTabFrame(@NonNull Context context) {
        this(context, null);
    }

    public FPTabFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FPTabFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    private void initContainer(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container = new WXFrameLayout(getContext());
        this.addView(container, params);
    }

    /**
     * Scrolls just enough to bring the tab at index fully into view, using the screen coordinates
     * of both views. An index with no tab yet (pages can come before their tabs) scrolls nothing.
     */
    public void scrollToTab(int index) {
        View targetView = container.getChildAt(index);
        if (targetView == null) {
            return;
        }
        // 获取元素坐标
        int [] location = new int[2];
        targetView.getLocationOnScreen(location);
        // 获取ScrollView坐标
        int [] location2 = new int[2];
        this.getLocationOnScreen(location2);

        int widthOffset = 0;
        // The tab starts left of the strip's screen edge, so the negative offset also takes off
        // the left padding and left margin. The layout params must be MarginLayoutParams here or
        // the cast throws. Example: strip at x 0 with no padding or margin and a tab at -150 gives
        // a scroll of -150.
        if(location[0] < location2[0]){
            widthOffset = location[0] - location2[0] - this.getPaddingLeft() - ((MarginLayoutParams)this.getLayoutParams()).leftMargin;
        }else if(location[0] + targetView.getMeasuredWidth() > this.getMeasuredWidth() + location2[0]){
            // The tab ends past the right edge, so scroll by the overflow. Example: strip at 0 and
            // 1080 wide, tab at 1000 and 200 wide gives 1000 + 200 - 1080 = 120. A tab that is
            // already fully visible leaves the offset at 0.
            widthOffset = location[0] + targetView.getMeasuredWidth() - this.getMeasuredWidth() - location2[0];
        }
        this.smoothScrollBy(widthOffset, 0);
    }

    @Override
    public void addView(final View child, int index) {
        if(child == null || container == null){
            return;
        }
        // An index at or past the end becomes -1, which means append.
        if (index >= container.getChildCount()) {
            index = -1;
        }
        if (index == -1) {
            container.addView(child);
        } else {
            container.addView(child, index);
        }
        // Appended tabs take the next counter value. An inserted tab takes its insertion index and
        // the tabs after it are renumbered, so every tag stays its tab's position.
        if(index != -1){
            child.setTag(index);
            for (int i = index + 1; i < container.getChildCount(); i++) {
                container.getChildAt(i).setTag(i);
            }
            tagCounter++;
        }else{
            child.setTag(tagCounter++);
        }
        // The tag is read at click time, so the listener receives the renumbered value. Example:
        // with tags 0, 1, 2, an insert at 1 gives the new tab tag 1 and the old ones tags 2 and 3.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onTabItemClicked((Integer) child.getTag());
                }
            }
        });
    }
}
