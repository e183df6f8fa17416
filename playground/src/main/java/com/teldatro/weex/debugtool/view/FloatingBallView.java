/*
 * A 48dp square TextView on an oval blue background that can be dragged on both axes from offset
 * 0,0, and whose single tap asks the holder to switch to the panel.
 */
package com.teldatro.weex.debugtool.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.teldatro.weex.debugtool.utils.DisplayUtils;

/**
 * The debug tool's draggable ball; a tap opens the panel.
 */
public class FloatingBallView extends BaseDebugFloatingView {

    public FloatingBallView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        TextView ball = new TextView(getContext());
        ball.setText("调试");
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // ARGB with alpha CC, a partly see-through blue behind the white label.
        background.setColor(0xCC1E88E5);
        ball.setBackground(background);
        // The label fills the view, so the oval covers the whole ball.
        addView(ball, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnSingleTapUpListener(new OnSingleTapUpListener() {
            @Override
            public void onTap() {
                if (debugToolHolder != null) {
                    // A tap does nothing while no holder is set.
                    debugToolHolder.switchToPanel();
                }
            }
        });
    }

    @Override
    protected boolean isDraggableX() {
        return true;
    }

    @Override
    protected boolean isDraggableY() {
        return true;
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
        // Rounded half up: at density 3, 48 × 3 + 0.5 = 144.5, giving 144 pixels per side.
        return DisplayUtils.dp2px(48);
    }

    @Override
    protected int getViewHeight() {
        return DisplayUtils.dp2px(48);
    }
}
