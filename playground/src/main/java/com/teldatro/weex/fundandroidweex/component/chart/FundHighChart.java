/*
 * A chart component for the HIGHCHARTS page. It pushes options and runs named methods the same way
 * the ECharts component does, but it ignores option values equal to the current ones. Both option
 * entry points compare before storing, so Weex sending identical options again neither redraws the
 * chart nor fires "finish" again.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;

public class FundHighChart extends FundBaseChart {

    @SuppressWarnings("unused")
    public FundHighChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @SuppressWarnings("unused")
    public FundHighChart(WXSDKInstance instance, WXVContainer parent,
            int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected String getDefaultUrl() {
        return ChartAssets.getHtmlUrl(ChartType.HIGHCHARTS);
    }

    @Override
    protected void setOptionsImpl() {
        if(mWebView!=null) {
            String javascript = "javascript:setOption(" + mChartInfo + ")";
            // mChartInfo is inserted unquoted, so it must be a JavaScript object literal.
            mWebView.loadUrl(javascript);
        }
    }

    // 处理weex重复setOptions的问题
    @Override
    @JSMethod
    public void setOptions(String chartInfo) {
        // TextUtils.equals is null-safe and treats two nulls as equal. If the same JSON string
        // arrives twice, the second call returns without reaching executeSetOptions.
        if (!TextUtils.equals(chartInfo, mChartInfo)) {
            mChartInfo = chartInfo;
            executeSetOptions();
        }

    }

    // 处理weex重复setOptions的问题
    @Override
    @WXComponentProp(name = "options")
    public void setChartInfo(String chartInfo) {
        // Both entry points share mChartInfo, so the same value set through the prop and then
        // through setOptions is applied only once.
        if (!TextUtils.equals(chartInfo, mChartInfo)) {
            mChartInfo = chartInfo;
            executeSetOptions();
        }
    }

    @Override
    protected void executeMethodImpl(String method, String argument) {
        if(mWebView!=null) {
            // Each string is quoted as a JavaScript literal, so quotes inside argument cannot
            // break the call.
            String jsMethod = "execute(" + JSONObject.quote(method) + ", " + JSONObject.quote(argument) + ")";
            mWebView.evaluateJavascript(jsMethod, null);
        }

    }
}
