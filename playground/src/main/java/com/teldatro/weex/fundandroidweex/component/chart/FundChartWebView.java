/*
 * A WebView for charts that keeps a transparent background and shares touch gestures with its
 * parent. A long click sets longPressed. After that, move events ask the parent not to intercept,
 * so dragging stays in the chart, and up or cancel releases the parent and clears the flag. Until
 * a long press, the view reports only the down event as handled.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class FundChartWebView extends WebView {

	private static final String TAG = "FundChartWebView";

	private ViewGroup parentGroup;
	private boolean longPressed;

	public FundChartWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public FundChartWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public FundChartWebView(Context context) {
		super(context);
		initialize();
	}

	private void initialize(){
		// remain transparent background
		setBackgroundColor(Color.TRANSPARENT);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longPressed = true;
				// Returning false leaves the long click unconsumed; the listener only records the
				// flag.
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touch = super.onTouchEvent(event);
		// The parent is cached on the first touch that finds one, because it exists only once the
		// view is attached.
		if (parentGroup == null && getParent()!=null && getParent() instanceof ViewGroup) {
			parentGroup = (ViewGroup) getParent();
		}
		if (parentGroup != null) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// The gesture has ended, so interception goes back to the parent and the flag
					// resets for the next gesture.
					parentGroup.requestDisallowInterceptTouchEvent(false);
					longPressed = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (longPressed) {
						// stop intercept.
						parentGroup.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_DOWN:
				default:
					break;
			}

		}

		// The down is taken, so the rest of the gesture reaches the view.
		return longPressed ? touch : event.getAction() == MotionEvent.ACTION_DOWN;
	}

	@Override
	public boolean performLongClick() {
		return super.performLongClick();
	}

	@Override
	public void setOnLongClickListener(@Nullable OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}

}
