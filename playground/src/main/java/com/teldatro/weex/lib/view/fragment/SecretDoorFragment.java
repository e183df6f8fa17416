/*
 * Provides a debug menu fragment made of text rows that all share one click handler, which
 * dispatches on view id. The test-environment, gray-list and debug-panel rows read a flag from
 * DebugConfigManager, store its inverse and relabel themselves. The other rows open the code
 * scanner, a log-level dialog, the log-record and visit-history screens, a fixed weex page, or an
 * SDK info dialog.
 */
package com.teldatro.weex.lib.view.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.manager.DebugConfigManager;
import com.teldatro.weex.lib.module.helper.ScanCodeHelper;
import com.teldatro.weex.lib.view.activity.LogRecordActivity;
import com.teldatro.weex.lib.view.activity.VisitHistoryActivity;

public class SecretDoorFragment extends Fragment implements View.OnClickListener {

    private View mRootView;

    private TextView mBuildVersionInfo,
            mScan,
            mLogLevel,
            mLogRecord,
            mTestEnv,
            mMiniList,
            mHisMini,
            mGrayList,
            mDebugPanel;


    private MPLogLevelDialogFragment mLogLevelDialogFragment;

    public SecretDoorFragment() {
        // One dialog instance is created with the fragment and reused on every tap instead of
        // being rebuilt.
        mLogLevelDialogFragment = new MPLogLevelDialogFragment();
    }

    public static SecretDoorFragment newInstance() {
        return new SecretDoorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(R.layout.mp_fragment_secret_door, container, false);
        // findView must run before initView, which reads the fields it fills.
        findView();
        initView();
        return mRootView;
    }

    private void findView() {
        mBuildVersionInfo = (TextView) mRootView.findViewById(R.id.version_build_info);
        mScan = (TextView) mRootView.findViewById(R.id.scan);
        mLogLevel = (TextView) mRootView.findViewById(R.id.log_level);
        mLogRecord = (TextView) mRootView.findViewById(R.id.log_report);
        mTestEnv = (TextView) mRootView.findViewById(R.id.test_env);
        mMiniList = (TextView) mRootView.findViewById(R.id.mini_list);
        mHisMini  = (TextView) mRootView.findViewById(R.id.history_list);
        mGrayList = (TextView) mRootView.findViewById(R.id.gray_list);
        mDebugPanel = (TextView) mRootView.findViewById(R.id.debug_panel);
    }

    private void initView() {

        boolean testEnv = DebugConfigManager.isTestEnv();
        // Each toggle label is a string resource followed by one of two suffixes chosen by the
        // current flag. The set* methods below rebuild the same text, so both places must change
        // together.
        mTestEnv.setText(getString(R.string.mp_test_env) + (testEnv ? "测试" : "正式"));

        boolean grayList = DebugConfigManager.isGrayList();
        mGrayList.setText(getString(R.string.mp_gray_list) + (grayList ? "开" : "关"));

        boolean debugPanel = DebugConfigManager.isDebugPanel();
        mDebugPanel.setText(getString(R.string.mp_debug_panel) + (debugPanel ? "开" : "关"));

        // The fragment itself is the only listener, so every row ends up in onClick.
        mBuildVersionInfo.setOnClickListener(this);
        mScan.setOnClickListener(this);
        mLogLevel.setOnClickListener(this);
        mTestEnv.setOnClickListener(this);
        mMiniList.setOnClickListener(this);
        mHisMini.setOnClickListener(this);
        mLogRecord.setOnClickListener(this);
        mGrayList.setOnClickListener(this);
        mDebugPanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.version_build_info) {
            new AlertDialog.Builder(getContext()).setMessage("版本信息： 0.5.46-SNAPSHOT\n编译时间：2019-08-28 13:35:52")
                    .setTitle("sdk相关信息")
                    .create()
                    .show();
        } else if (v.getId() == R.id.scan) {
            ScanCodeHelper.getInstance().scanCode(getActivity(), "", null);
        } else if (v.getId() == R.id.log_level) {
            // The isAdded check stops repeated taps from showing the same dialog twice.
            // getFragmentManager returns null when the fragment is not attached.
            if (!mLogLevelDialogFragment.isAdded() && getFragmentManager() != null) {
                mLogLevelDialogFragment.show(getFragmentManager(), "levelDialog");
            }
        } else if (v.getId() == R.id.log_report) {
            startActivity(new Intent(getActivity(), LogRecordActivity.class));
        } else if (v.getId() == R.id.test_env) {
            setMiniEnv();
        } else if (v.getId() == R.id.mini_list) {
            FundPlayground.startWxActivity(getActivity(), "weex/7c913c5083464f6daa8b69a2ce249318");
        } else if (v.getId() == R.id.history_list) {
            startActivity(new Intent(getActivity(), VisitHistoryActivity.class));
        } else if (v.getId() == R.id.gray_list) {
            setGrayList();
        } else if (v.getId() == R.id.debug_panel) {
            setDebugPanel();
        }
    }

    private void setMiniEnv() {
        // The toggle reads the stored flag, saves its inverse and then relabels the row. For
        // example, when the test environment is on, setTestEnv(false) is stored and the row shows
        // the other suffix.
        boolean testEnv = !DebugConfigManager.isTestEnv();
        DebugConfigManager.setTestEnv(testEnv);
        mTestEnv.setText(getString(R.string.mp_test_env) + (testEnv ? "测试" : "正式"));
    }

    private void setGrayList() {
        boolean grayList = !DebugConfigManager.isGrayList();
        // Works the same way as setMiniEnv, but for the gray-list flag.
        DebugConfigManager.setGrayList(grayList);
        mGrayList.setText(getString(R.string.mp_gray_list) + (grayList ? "开" : "关"));
    }

    private void setDebugPanel() {
        boolean debugPanel = !DebugConfigManager.isDebugPanel();
        DebugConfigManager.setDebugPanel(debugPanel);
        mDebugPanel.setText(getString(R.string.mp_debug_panel) + (debugPanel ? "开" : "关"));
    }

}
