/*
 * Provides a screen whose button handler opens a Weex page through FundPlayground, using a fixed
 * page path and no extra parameters.
 */
package com.teldatro.weex.fundandroidweex.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.api.FundPlayground;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    /**
     * Takes a View so the layout can bind it as a click handler; the view itself is ignored.
     */
    public void test(View view) {
        FundPlayground.startWxActivity(this, "weex/62e53625b3c74fbfabedc02c37824438");
    }
}
