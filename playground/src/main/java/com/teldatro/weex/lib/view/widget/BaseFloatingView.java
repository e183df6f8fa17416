/*
 * Base for a view added to its own window. The constructor gets the WindowManager, a gesture
 * detector and the screen width; a subclass sets layoutParams and adds the view. Touches go to the
 * detector: onDown records the window position, and onScroll moves the window from there by the
 * total finger travel, along the axes the subclass enables. A single tap goes to the listener.
 */
package com.teldatro.weex.lib.view.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.util.ScreenUtil;

/**
 * Overlay window view: holds the WindowManager and the window's LayoutParams (made by the
 * subclass), moves the window while dragged and reports single taps.
 */
public class BaseFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {

    public interface OnSingleTapUpListener {
        void onSingleTap();
    }

    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager mWindowManager;
    protected GestureDetector mGestureDetector;
    /** Screen width in pixels, read once. */
    protected int WIDTH;
    private int mStartX;
    private int mStartY;
    private OnSingleTapUpListener mOnSingleTapUpListener;

    public BaseFloatingView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mGestureDetector = new GestureDetector(context, this);
        WIDTH = ScreenUtil.getScreenWidth();
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener listener) {
        mOnSingleTapUpListener = listener;
    }

    /**
     * Takes the view out of its window.
     */
    public void hideView() {
        try {
            // Removal throws when the view was never added or is already gone. The exception is
            // printed and ignored, so hideView can be called in any state.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults a subclass may override: no outside touches, top-start gravity, and no dragging on
     * either axis.
     */
    protected boolean getOutsideTouchable() {
        return false;
    }

    protected int getLayoutGravity() {
        return Gravity.START | Gravity.TOP;
    }

    protected boolean supportMoveHorizon() {
        return false;
    }

    protected boolean supportMoveVertical() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The start is saved on each down, so that onScroll can add the total movement since that
        // down instead of a per-event step.
        if (layoutParams != null) {
            mStartX = layoutParams.x;
            mStartY = layoutParams.y;
        }
        // Returning true makes onTouchEvent return true for the down, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mOnSingleTapUpListener != null) {
            mOnSingleTapUpListener.onSingleTap();
        }
        return true;
    }

    /**
     * With END or BOTTOM gravity x and y count from the right and bottom edges, so the finger
     * movement is inverted there.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (layoutParams == null || e1 == null || (!supportMoveHorizon() && !supportMoveVertical())) {
            return false;
        }
        int gravity = layoutParams.gravity;
        // Raw coordinates are measured on the screen, so they stay steady while the window itself
        // moves under the finger.
        float dx = e2.getRawX() - e1.getRawX();
        float dy = e2.getRawY() - e1.getRawY();
        if (supportMoveHorizon()) {
            boolean fromEnd = (gravity & Gravity.END) == Gravity.END || (gravity & Gravity.RIGHT) == Gravity.RIGHT;
            // For example, start x 100 and a finger moved 30 px right give x 130 with START
            // gravity and x 70 with END gravity.
            layoutParams.x = (int) (fromEnd ? mStartX - dx : mStartX + dx);
        }
        if (supportMoveVertical()) {
            layoutParams.y = (int) ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? mStartY - dy : mStartY + dy);
        }
        mWindowManager.updateViewLayout(this, layoutParams);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
