/*
 * FrameLayout that lives in its own WindowManager window and can be dragged along the axes a
 * subclass enables. It reads the window manager and the screen size once at construction, and
 * creates a GestureDetector only when dragging is enabled. Touches go through that detector:
 * onDown records the window's starting offset, onScroll moves the window by the finger's travel
 * and pushes the new params to the window manager, and a single tap goes to the tap listener.
 * Subclasses tune the behaviour by overriding the protected hooks at the end.
 */
package com.teldatro.weex.debugtool.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldatro.weex.debugtool.utils.DisplayUtils;

/**
 * 基础View，持有WindowManager和对应的LayoutParam，
 * 实现一般View所需操作，如：添加到WindowManager，移动，移除等
 */
public class BaseFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {

    protected Context context;
    protected GestureDetector gestureDetector;
    protected WindowManager windowManager;
    /**
     * Shared with BaseDebugFloatingView; touch handling reads and writes its x and y, so it must
     * be set before the first touch arrives.
     */
    protected WindowManager.LayoutParams layoutParams;
    protected OnSingleTapUpListener tapListener;

    /**
     * Read once in init and never refreshed here.
     */
    protected int screenWidth;
    protected int screenHeight;

    // for use on scroll
    protected int startX;
    protected int startY;

    public interface OnSingleTapUpListener {

        void onTap();
    }

    public BaseFloatingView(Context context) {
        super(context);
        init(context);
    }

    public BaseFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener listener) {
        tapListener = listener;
    }

    /**
     * Called from the constructor, so subclass overrides of isDraggableX and isDraggableY run
     * before subclass fields are initialized and must not depend on them.
     */
    private void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();

        if (isDraggableX() || isDraggableY()) {
            gestureDetector = new GestureDetector(context, this);
        }
    }

    public void addViewToWindow(View view) {
        addViewToWindow(view, getLayoutWidth(), getLayoutHeight());
    }

    public void addViewToWindow(View view, int width, int height) {
        addViewToWindow(view, width, height, 0, 0);
    }

    /**
     * Replaces layoutParams on every call and adds the given view, which may be a different view
     * from this one, at offsets x and y.
     */
    public void addViewToWindow(View view, int width, int height, int x, int y) {
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 判断是否需要设置OUTSIDE_TOUCH flag
        if (getOutsideTouchable())
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = getLayoutGravity();
        layoutParams.format = PixelFormat.TRANSLUCENT;

        windowManager.addView(view, layoutParams);
    }

    public void removeView() {
        if (windowManager != null)
            windowManager.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A subclass returning true swallows all touches, so neither dragging nor tapping happens.
        if (shouldConsumeTouch()) return true;
        // Keeps the detector, which exists only when dragging is enabled, from being used when it
        // was never created.
        if (!isDraggableX() && !isDraggableY()) return false;
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Snapshots the offsets so onScroll computes from the gesture start instead of summing
        // distanceX; returning true makes the detector deliver the later scroll and tap callbacks.
        startX = layoutParams.x;
        startY = layoutParams.y;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (tapListener != null) tapListener.onTap();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // With END and BOTTOM gravity, x and y count from the right and bottom edges, so finger
        // travel is mirrored: startX 100 and rawX moving from 500 to 540 give x = 100 + (W-540) -
        // (W-500) = 60, moving the view 40px right.
        if (layoutParams.gravity == (Gravity.END | Gravity.BOTTOM)) {
            if (isDraggableX()) {
                layoutParams.x = (int) (startX + (screenWidth - e2.getRawX()) - (screenWidth - e1.getRawX()));
            }
            if (isDraggableY()) {
                layoutParams.y = (int) (startY + (screenHeight - e2.getRawY()) - (screenHeight - e1.getRawY()));
            }
        } else {
            if (isDraggableX()) {
                // Here offsets follow the finger directly: startY 0 and rawY moving from 300 to
                // 250 give y = -50, moving the view up 50px.
                layoutParams.x = (int) (startX + e2.getRawX() - e1.getRawX());
            }
            if (isDraggableY()) {
                layoutParams.y = (int) (startY + e2.getRawY() - e1.getRawY());
            }
        }
        if (isDraggableX() || isDraggableY()) {
            windowManager.updateViewLayout(BaseFloatingView.this, layoutParams);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are consumed with no momentum movement.
        return true;
    }

    protected boolean shouldConsumeTouch() {
        return false;
    }

    protected int getLayoutWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutGravity() {
        // Default anchor is the left edge, vertically centred, so y = 0 places the view in the
        // middle of the screen height.
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    protected boolean isDraggableX() {
        return false;
    }

    protected boolean isDraggableY() {
        return false;
    }

    protected boolean getOutsideTouchable() {
        return false;
    }
}
