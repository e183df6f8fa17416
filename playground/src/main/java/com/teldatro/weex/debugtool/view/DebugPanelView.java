/*
 * Builds a dark panel with a close row above a scrolling text view, and fills that text only in
 * show, so each opening reflects the app id, the system info map and the request log at that
 * moment. Closing goes through the holder's switchToBall. The overridden getters give bottom-left
 * gravity, zero offsets, the full screen width and half the screen height.
 */
package com.teldatro.weex.debugtool.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldatro.weex.debugtool.MpDebugTool;
import com.teldatro.weex.debugtool.monitor.RequestMonitorHelper;
import com.teldatro.weex.debugtool.utils.DisplayUtils;
import com.teldatro.weex.debugtool.utils.SystemInfoHolder;

import java.util.Map;

/**
 * The debug panel along the bottom of the screen: app id, system info and the recorded requests,
 * read each time it is shown. "收起" goes back to the ball.
 */
public class DebugPanelView extends BaseDebugFloatingView {

    private TextView contentText;

    public DebugPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // ARGB with alpha EE, so a nearly opaque dark grey.
        panel.setBackgroundColor(0xEE202020);
        TextView closeText = new TextView(getContext());
        closeText.setText("收起");
        closeText.setTextColor(Color.WHITE);
        closeText.setGravity(Gravity.END);
        int padding = DisplayUtils.dp2px(12);
        closeText.setPadding(padding, padding, padding, padding);
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // debugToolHolder comes from the base class and may be null, in which case the tap
                // does nothing.
                if (debugToolHolder != null) {
                    debugToolHolder.switchToBall();
                }
            }
        });
        panel.addView(closeText);
        ScrollView scrollView = new ScrollView(getContext());
        contentText = new TextView(getContext());
        contentText.setTextColor(Color.WHITE);
        contentText.setPadding(padding, 0, padding, padding);
        scrollView.addView(contentText);
        // Height 0 with weight 1 lets the scroll area take all the height left under the close
        // row.
        panel.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        StringBuilder text = new StringBuilder("appId: ").append(MpDebugTool.getAppId()).append("\n\n系统信息\n");
        // Iterates a copy of a HashMap, so the keys appear in no fixed order.
        for (Map.Entry<String, Object> entry : SystemInfoHolder.get().entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        text.append("\n网络请求\n");
        // Oldest request first, in the order the monitor appended them, and at most 50 lines.
        for (String record : RequestMonitorHelper.getRecords()) {
            text.append(record).append('\n');
        }
        contentText.setText(text);
        // The text is set before super.show, so it is already in place when the panel appears.
        super.show();
    }

    @Override
    protected int getLayoutGravity() {
        return Gravity.BOTTOM | Gravity.LEFT;
    }

    @Override
    protected int getInitXValue() {
        return 0;
    }

    @Override
    protected int getInitYValue() {
        return 0;
    }

    @Override
    protected int getViewWidth() {
        return DisplayUtils.getScreenWidth();
    }

    @Override
    protected int getViewHeight() {
        return DisplayUtils.getScreenHeight() / 2;
    }
}
