/*
 * A base Weex component that shows a chart page in a WebView and feeds it options. Construction
 * creates the ChartView and asks ChartAssets to prepare the chart files, reloading the view when
 * that succeeds. When the host view is created, the page loads from the src attribute or from the
 * subclass's default page. Options may arrive through the options prop or setOptions before or
 * after that, but they are pushed only once onPageFinish sets mLoadFinish. Subclasses supply the
 * default URL and the way options and named methods reach the page.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXUtils;

public abstract class FundBaseChart extends WXComponent implements IWebView.OnPageListener {

	protected ChartView mChartView;

	protected String mUrl;
	protected String mChartInfo;
	protected WebView mWebView;

	protected boolean mLoadFinish;

	@SuppressWarnings("unused")
	public FundBaseChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
		init();
	}

	@SuppressWarnings("unused")
	public FundBaseChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
		super(instance, parent, type, basicComponentData);
		init();
	}

	private void init() {
		mChartView = new ChartView(getContext());
		checkJsFileExist();
	}

	protected void checkJsFileExist() {
		ChartAssets.prepare(new ChartAssets.ChartLoadCallback() {
			@Override
			public void onLoadSuccess() {
				mChartView.reload();
			}

			@Override
			public void onLoadFail() {
				LogUtil.log("chart unzip fail");
			}
		});
	}

	protected abstract String getDefaultUrl();

	protected String getUrl(String url) {
		// A null or empty url gives the default page. Otherwise only http, https or file URLs pass
		// through; "charts/a.html", which has no scheme, falls back to the default.
		return TextUtils.isEmpty(url) ? getDefaultUrl() : getAssetsPath(url);
	}

	protected String getAssetsPath(String src) {
		Uri uri = Uri.parse(src);
		if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri
				.getScheme())) {
			return src;
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return src;
		} else {
			return getDefaultUrl();
		}
	}

	@Override
	protected View initComponentHostView(@NonNull Context context) {
		View view = mChartView.getView();
		mWebView = mChartView.getWebView();
		view.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mChartView.setOnPageListener(this);
		// mUrl keeps the raw src rather than the resolved URL, so setSrc compares against what was
		// given.
		String url = getAttrs() == null ? null : WXUtils.getString(getAttrs().get("src"), null);
		mUrl = url;
		mWebView.loadUrl(getUrl(url));
		return view;
	}

	@Override
	public void onPageStart(String url) {

	}

	@Override
	public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
		// The flag is set first so that executeSetOptions does not return early; options stored
		// before the load are applied here.
		mLoadFinish = true;
		executeSetOptions();
	}

	@Override
	public void onReceivedTitle(String title) {

	}

	@WXComponentProp(name = "options")
	public void setChartInfo(String chartInfo) {
		mChartInfo = chartInfo;
		executeSetOptions();
	}

	@WXComponentProp(name = "src")
	public void setSrc(String src) {
		// A repeated src is skipped, so no reload happens. mWebView is assigned in
		// initComponentHostView.
		if (!TextUtils.isEmpty(src) && !src.equals(mUrl)) {
			mWebView.loadUrl(getUrl(src));
			mUrl = src;
		}
	}

	@WXComponentProp(name = "showLoading")
	public void setShowLoading(boolean loading) {
		mChartView.setShowLoading(loading);
	}

	@JSMethod
	public void execute(String method, String argument) {
		executeMethod(method, argument);
	}

	protected abstract void executeMethodImpl(String method, String argument);

	protected void executeMethod(String method, String argument) {
		// A null or empty method name is dropped before it reaches the subclass.
		if (TextUtils.isEmpty(method)) {
			return;
		}
		executeMethodImpl(method, argument);
	}

	@JSMethod
	public void setOptions(String chartInfo) {
		mChartInfo = chartInfo;
		executeSetOptions();
	}

	protected void executeSetOptions() {
		// Before the page finishes, options are only stored; onPageFinish replays them.
		if (!mLoadFinish) {
			return;
		}
		// Empty options show the loading state. Non-empty options hide it, reach the page, and
		// then fire the "finish" event.
		if (!TextUtils.isEmpty(mChartInfo)) {
			mChartView.setLoading(false);
			setOptionsImpl();
			fireEvent("finish");
		} else {
			mChartView.setLoading(true);
		}
	}

	protected abstract void setOptionsImpl();
}
