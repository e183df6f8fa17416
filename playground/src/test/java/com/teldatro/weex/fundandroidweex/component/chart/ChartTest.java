package com.teldatro.weex.fundandroidweex.component.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @Test
    public void chartLoadsItsPageThenHandsItTheOptions() throws Exception {
        WeexPage page = new WeexPage();
        FundBaseChart chart = (FundBaseChart) page.add(null, "fund-echart", Map.of("options", "{series: [1, 2]}"));
        ShadowWebView web = shadowOf(chart.mWebView);
        assertEquals("file:///android_asset/chart/echarts.html", web.getLastLoadedUrl());

        web.getWebViewClient().onPageFinished(chart.mWebView, web.getLastLoadedUrl());
        assertEquals("javascript:setOption({series: [1, 2]})", web.getLastLoadedUrl());
        assertEquals("finish", page.lastEvent().type);
    }

    @Test
    public void highChartTakesNewOptionsFromTheScript() throws Exception {
        WeexPage page = new WeexPage();
        FundBaseChart chart = (FundBaseChart) page.add(null, "fund-highchart", Map.of("options", "{a: 1}"));
        WebView webView = chart.mWebView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/chart/highcharts.html");

        page.instance.callComponentMethod(chart, "setOptions", "{a: 2}");
        assertEquals("javascript:setOption({a: 2})", shadowOf(webView).getLastLoadedUrl());
    }
}
