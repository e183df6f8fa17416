/*
 * Contract behind fund.request: the implementation sends the request and reports through
 * HttpListener, either with status code, headers and body text, or with an error message.
 */
package com.teldatro.weex.lib.extend.network;

import com.teldatro.weex.lib.bean.http.FundRequestBean;

import java.util.HashMap;

/**
 * Performs the mini programs' fund.request calls.
 */
public interface IFundHttpAdapter {
    void request(FundRequestBean request, HttpListener listener);

    interface HttpListener {
        void onResponse(int statusCode, HashMap<String, String> headers, String body);

        void onFailure(String errMsg);
    }
}
