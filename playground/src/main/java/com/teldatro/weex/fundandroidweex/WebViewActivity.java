/*
 * Hosts a web view taken from the shared WebViewPool singleton, adding it to the root layout on
 * creation; onDestroy adds nothing beyond the default teardown.
 */
package com.teldatro.weex.fundandroidweex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.teldatro.weex.lib.util.webview.WebViewPool;

public class WebViewActivity extends AppCompatActivity {

    private ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        rootView = findViewById(R.id.root_view);
        rootView.addView(WebViewPool.getInstance().getWebView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
