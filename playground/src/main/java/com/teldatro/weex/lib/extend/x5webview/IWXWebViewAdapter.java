package com.teldatro.weex.lib.extend.x5webview;

/**
 * The host's web view for mini-program web pages.
 */
public interface IWXWebViewAdapter {
}
