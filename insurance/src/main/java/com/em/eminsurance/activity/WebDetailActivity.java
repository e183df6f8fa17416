/*
 * Opens the "URL" extra in an EsBaseWebView added to the layout's frame. The "Agent" extra is
 * appended to the default user agent if it is given. Back steps through the page history first,
 * and the WebView is destroyed with the activity.
 */
package com.em.eminsurance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.R;
import com.em.eminsurance.view.EsBaseWebView;

/**
 * 打开外部网页：extra "URL" 为地址，"Agent" 追加到User-Agent末尾
 */
public class WebDetailActivity extends AppCompatActivity {
    private EsBaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        webView = new EsBaseWebView(this);
        String agent = getIntent().getStringExtra("Agent");
        if (!TextUtils.isEmpty(agent)) {
            // The agent text is added with no separator, so any leading space has to come in the
            // extra itself.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + agent);
        }
        ((FrameLayout) findViewById(R.id.web_frame)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back in the page history while there is history, and otherwise lets the activity
        // handle Back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
