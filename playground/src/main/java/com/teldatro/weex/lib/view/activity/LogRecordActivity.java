/*
 * Shows the log text held by LogLevelManager in a scrolling view and lets the user save it to a
 * file. onCreate inflates the layout before findView, because findView's view lookups only succeed
 * once the layout is set.
 */
package com.teldatro.weex.lib.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.extend.log.LogLevelManager;

public class LogRecordActivity extends AppCompatActivity {
    private Handler mHandler = new Handler();

    private ScrollView mLogScroll;
    private TextView mLogRecord;
    private TextView mSaveLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mp_activity_log_record);

        findView();
    }

    private void findView() {
        mLogScroll = (ScrollView) findViewById(R.id.scroll_view);
        mLogRecord = (TextView) findViewById(R.id.log_record);
        mSaveLog = (TextView) findViewById(R.id.save_file);

        // Each tap asks the shared LogLevelManager to save its own record; the text shown on
        // screen is not passed along.
        mSaveLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogLevelManager.getInstance().saveLogToFile();
            }
        });

        // The record is read once, when the screen is created, so entries logged afterwards only
        // appear when the screen is opened again.
        mLogRecord.setText(LogLevelManager.getInstance().getLogRecord());
        // Posting the scroll defers it until after the new text has been laid out, so FOCUS_DOWN
        // can reach the real bottom of the log.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(null);
    }
}
