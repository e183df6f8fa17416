/*
 * Android service that owns the two overlay views, the floating ball and the debug panel, and
 * switches between them as their DebugToolHolder. Both views are built in onCreate, so each
 * command that follows finds them ready. KEY_ACTION in each start intent selects showing the
 * views, stopping the service, or restoring the views after a restart. onDestroy tears both views
 * down, which is how ACTION_STOP takes them off the screen.
 */
package com.teldatro.weex.debugtool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.teldatro.weex.debugtool.view.DebugPanelView;
import com.teldatro.weex.debugtool.view.DebugToolHolder;
import com.teldatro.weex.debugtool.view.FloatingBallView;

/**
 * 总控制器，内部放置两个View，并负责传递开启关闭的Action
 */
public class MpDebugToolService extends Service implements DebugToolHolder {

    public static final String KEY_ACTION = "action";

    public static final String ACTION_START = "action_start";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_RESTART = "action_restart";

    private FloatingBallView floatingBall;
    private DebugPanelView debugPanel;

    /**
     * Per-instance flag set by showViews; a newly created instance starts with false, which is
     * what ACTION_RESTART tests.
     */
    private boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        debugPanel = new DebugPanelView(this);
        debugPanel.setDebugToolHolder(this);
        floatingBall = new FloatingBallView(this);
        floatingBall.setDebugToolHolder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it recreates a sticky service, is ignored.
        if (intent != null && debugPanel != null && floatingBall != null) {
            String action = intent.getStringExtra(KEY_ACTION);
            if (TextUtils.equals(ACTION_START, action)) {
                showViews();
            } else if (TextUtils.equals(ACTION_STOP, action)) {
                // stopSelf leads to onDestroy, which destroys both views.
                stopSelf();
            } else if (TextUtils.equals(ACTION_RESTART, action)) {
                // 如果认为当前的Panel或Ball都不存在，但started为false，则进行恢复从新打开处理
                if (!started) {
                    showViews();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showViews() {
        // The ball appears only when neither view is visible; if the panel is already open it
        // stays as it is and the service is still marked started.
        if (!floatingBall.isShowing() && !debugPanel.isShowing()) {
            floatingBall.show();
        }
        started = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debugPanel != null) {
            debugPanel.destroy();
        }
        if (floatingBall != null) {
            floatingBall.destroy();
        }
    }

    @Override
    public void switchToPanel() {
        // Hiding first keeps only one of the two views visible at a time.
        floatingBall.hide();
        debugPanel.show();
    }

    @Override
    public void switchToBall() {
        debugPanel.hide();
        floatingBall.show();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
