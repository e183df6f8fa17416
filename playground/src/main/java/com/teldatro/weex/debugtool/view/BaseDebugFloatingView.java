/*
 * Adds a show and hide lifecycle on top of BaseFloatingView for the debug overlays. Each instance
 * attaches itself to the window once, hidden, during construction, and afterwards mostly toggles
 * visibility. shown records whether the caller wants the view visible, while added records whether
 * the window manager holds it. Foreground changes hide a shown view while the app is in the
 * background and restore it on return, without changing shown. Subclasses supply the size, the
 * start position and the content.
 */
package com.teldatro.weex.debugtool.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.teldatro.weex.debugtool.utils.ForegroundDetector;

public abstract class BaseDebugFloatingView extends BaseFloatingView implements ForegroundDetector.ForegroundListener {

    protected DebugToolHolder debugToolHolder;

    protected Context context;

    /**
     * The caller's requested visibility, kept unchanged across background and foreground changes.
     */
    protected boolean shown;
    /**
     * True only after addView succeeded; it prevents adding twice and tells destroy whether a
     * removal is needed.
     */
    protected boolean added;

    public BaseDebugFloatingView(Context context) {
        super(context);
        this.context = context;
        // Runs after BaseFloatingView's constructor, so windowManager is already set when the
        // attach inside init happens.
        init();
    }

    public BaseDebugFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BaseDebugFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setDebugToolHolder(DebugToolHolder holder) {
        debugToolHolder = holder;
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        // Usually already true from prepareHidden; this branch attaches again after destroy or
        // after a failed add.
        if (!added) {
            attachWithSize(getViewWidth(), getViewHeight());
        }
        shown = true;
        setVisible(true);
    }

    public void hide() {
        shown = false;
        setVisible(false);
    }

    protected void init() {
        // Registered per view and removed only in destroy, so destroy must be called to
        // unregister.
        ForegroundDetector.getInstance().addListener(this);
        initView();
        // 初始都设置为GONE
        prepareHidden();
    }

    protected void prepareHidden() {
        if (!added) {
            attachWithSize(getViewWidth(), getViewHeight());
        }
        shown = false;
        setVisible(false);
    }

    protected void attachWithSize(int width, int height) {
        // The params are built once and reused; later calls only retry the add.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
            // From Android 8.0 (API 26) app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE
            // remains for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            // NOT_FOCUSABLE leaves key input with the app underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // 判断是否需要设置OUTSIDE_TOUCH flag
            if (getOutsideTouchable()) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            }

            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = getLayoutGravity();
            layoutParams.format = PixelFormat.TRANSLUCENT;

            // 进行初始添加
        }
        addViewToWindow();
    }

    protected void addViewToWindow() {
        if (layoutParams == null) return;
        if (!added) {
            try {
                // The start position comes from the subclass on every attach attempt, so a view
                // shown again after destroy returns to its initial spot.
                layoutParams.x = getInitXValue();
                layoutParams.y = getInitYValue();
                windowManager.addView(this, layoutParams);
                windowManager.updateViewLayout(this, layoutParams); // 双层保证，位置正常
                added = true;
            } catch (Exception e) {
                try {
                    windowManager.removeView(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public void destroy() {
        ForegroundDetector.getInstance().removeListener(this);
        setVisible(false);
        // The window is removed whenever the view is attached, shown or not. The flags are reset
        // afterward either way.
        if (added) {
            removeView();
        }
        added = false;
        shown = false;
    }

    @Override
    public void onForeground() {
        // Only views the caller wants shown become visible again; hidden ones stay GONE.
        if (shown) {
            setVisible(true);
        }
    }

    @Override
    public void onBackground() {
        if (shown) {
            setVisible(false);
        }
    }

    protected void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    protected abstract int getInitXValue();

    protected abstract int getInitYValue();

    protected abstract int getViewWidth();

    protected abstract int getViewHeight();

    protected abstract void initView();
}
