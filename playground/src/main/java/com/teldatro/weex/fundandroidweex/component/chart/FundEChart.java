/*
 * A chart component for the ECharts page. Its default page is the ECHARTS asset HTML. Options are
 * pushed by loading a javascript: URL that calls setOption, and named methods run the page's
 * execute function with both strings quoted.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;

public class FundEChart extends FundBaseChart {

    @SuppressWarnings("unused")
    public FundEChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @SuppressWarnings("unused")
    public FundEChart(WXSDKInstance instance, WXVContainer parent,
            int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected String getDefaultUrl() {
        return ChartAssets.getHtmlUrl(ChartType.ECHARTS);
    }

    @Override
    protected void executeMethodImpl(String method, String argument) {
        if(mWebView!=null) {
            // JSONObject.quote makes each string a JavaScript string literal with escaping, so the
            // method name refresh becomes "refresh".
            String jsMethod = "execute(" + JSONObject.quote(method) + ", " + JSONObject.quote(argument) + ")";
            mWebView.evaluateJavascript(jsMethod, null);
        }
    }

    @Override
    protected void setOptionsImpl() {
        if(mWebView!=null) {
            // mChartInfo is inserted unquoted, so it must itself be a JavaScript object literal
            // such as {"series":[]}.
            String javascript = "javascript:setOption(" + mChartInfo + ")";
            mWebView.loadUrl(javascript);
        }
    }
}
