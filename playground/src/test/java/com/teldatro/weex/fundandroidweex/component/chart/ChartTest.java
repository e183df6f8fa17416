/*
 * Checks the WebView-backed chart components through a WeexPage. Each chart loads its bundled HTML
 * page, and only after that page reports finished are the options pushed in as a javascript: URL
 * calling setOption. Later option changes and named script calls reach the same WebView. A long
 * press makes the chart keep the drag from its parent until the finger lifts.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @Test
    public void chartLoadsItsPageThenHandsItTheOptions() throws Exception {
        WeexPage page = new WeexPage();
        FundBaseChart chart = (FundBaseChart) page.add(null, "fund-echart", Map.of("options", "{series: [1, 2]}"));
        // The shadow records the last URL loaded, which is how each step of the load is observed.
        ShadowWebView web = shadowOf(chart.mWebView);
        assertEquals("file:///android_asset/chart/echarts.html", web.getLastLoadedUrl());

        // Simulating the page's finish is what releases the options; until then only the HTML page
        // has been loaded.
        web.getWebViewClient().onPageFinished(chart.mWebView, web.getLastLoadedUrl());
        // The options string is passed through unchanged as the setOption argument, and the
        // component then fires a finish event to the page.
        assertEquals("javascript:setOption({series: [1, 2]})", web.getLastLoadedUrl());
        assertEquals("finish", page.lastEvent().type);
    }

    @Test
    public void highChartTakesNewOptionsFromTheScript() throws Exception {
        WeexPage page = new WeexPage();
        FundBaseChart chart = (FundBaseChart) page.add(null, "fund-highchart", Map.of("options", "{a: 1}"));
        WebView webView = chart.mWebView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/chart/highcharts.html");

        // A script call made after the page has finished reaches the WebView as another setOption
        // URL.
        page.instance.callComponentMethod(chart, "setOptions", "{a: 2}");
        assertEquals("javascript:setOption({a: 2})", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void chartMethodGetsItsNameAndArgumentAsStrings() throws Exception {
        WeexPage page = new WeexPage();
        FundBaseChart chart = (FundBaseChart) page.add(null, "fund-echart", Map.of("options", "{a: 1}"));
        page.instance.callComponentMethod(chart, "execute", "dispatchAction", "{\"name\": \"it's\"}");
        // Name and argument both arrive as double-quoted strings. The argument's inner double
        // quotes are backslash-escaped while the apostrophe is left as is, and this call goes
        // through evaluateJavascript rather than a loaded URL.
        assertEquals("execute(\"dispatchAction\", \"{\\\"name\\\": \\\"it's\\\"}\")", shadowOf(chart.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void longPressedChartKeepsTheDragFromItsParent() throws Exception {
        FundBaseChart chart = (FundBaseChart) new WeexPage().add(null, "fund-echart", Map.of("options", "{a: 1}"));
        final List<Boolean> disallowed = new ArrayList<>();
        // Records every disallow request the chart's host view sends to its parent.
        FrameLayout parent = new FrameLayout(chart.mWebView.getContext()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed.add(disallow);
            }
        };
        parent.addView(chart.getHostView());
        WebView web = chart.mWebView;
        // the chart takes the gesture, so its moves reach it
        assertTrue(web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 60, 0));
        // Over the down, long press, move and up, the parent hears exactly one disallow and then
        // one release.
        assertEquals(Arrays.asList(true, false), disallowed);
    }
}
