/*
 * Hosts SecretDoorFragment and turns scan results that come back to this activity into events. A
 * successful result for request code 0 is posted on the default EventBus as a ScanCodeResultBean
 * carrying the scanned text and barcode format. When that text starts with "http", a page showing
 * it is also opened through PageRouter. A failed scan posts an empty bean, so subscribers still
 * hear back.
 */
package com.teldatro.weex.lib.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.camera.ScanCodeResultBean;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.view.fragment.SecretDoorFragment;

import org.greenrobot.eventbus.EventBus;

public class SecretDoorActivity extends AppCompatActivity {


    private SecretDoorFragment mSecretDoorFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mp_activity_secret_door);

        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled; other codes and cancelled results are
        // ignored, and a null intent returns before anything is read.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // "status" defaults to false, so a result intent without that extra is handled as
                // a failed scan.
                Boolean isSuccess = data.getBooleanExtra("status", false);
                if (isSuccess) {
                    String path = data.getStringExtra("codedContent");
                    String BarcodeFormat = data.getStringExtra("BarcodeFormat");
                    ScanCodeResultBean scanResultEvent = new ScanCodeResultBean();
                    scanResultEvent.setResult(path);
                    scanResultEvent.setScanType(BarcodeFormat);
                    // The event is posted before any navigation, so subscribers get the result
                    // whether or not a page is opened.
                    EventBus.getDefault().post(scanResultEvent);
                    // The prefix test matches both http and https content; any other scanned text
                    // only produces the event.
                    if (path.startsWith("http")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_refresh", true);
                        // The page info is built from the scanned text alone, with the other three
                        // arguments left null, and show_refresh is set for the opened page.
                        bundle.putParcelable("PAGE_INFO", AppUtil.createPageInfo(path, null, null, null));
                        PageRouter.getInstance().openPage(this, AppUtil.getPageActivityClass(), bundle);
                    }
                } else {// 解析二维码失败
                    // This bean has no result or scan type set, and that is how subscribers can
                    // tell the scan failed.
                    ScanCodeResultBean scanResultEvent = new ScanCodeResultBean();
                    EventBus.getDefault().post(scanResultEvent);
                }
            }
        }
    }

    private void initFragment() {
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved, instead of throwing.
        mSecretDoorFragment = SecretDoorFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mSecretDoorFragment).commitAllowingStateLoss();
    }
}
