/*
 * Checks the fund module's scanCode call under Robolectric in three steps on one page. With no
 * scanner installed it fails at once. Once an activity answers the scan action, it starts that
 * activity for a result and turns the returned extras into the callback's data. A returned status
 * of false is answered as a failure. Each step reads the shadow activity's queue of intents
 * started for a result, so the order of calls matters.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.module.helper.ScanCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void scanCodeAnswersTheScannersResult() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        // Nothing handles the scan action yet, so the call answers errCode -1 without starting
        // anything.
        assertEquals(-1, answer(mp.call("fund", "scanCode", "{}")).get("errCode"));

        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.ScanActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
        // The filter needs CATEGORY_DEFAULT because an implicit startActivity intent only resolves
        // to activities whose filter carries that category.
        IntentFilter filter = new IntentFilter(ScanCodeHelper.ACTION_SCAN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
        SimpleJSCallback callback = mp.call("fund", "scanCode", "{\"callbackId\":\"3\"}");
        ShadowActivity.IntentForResult scan = shadowOf(mp.activity).getNextStartedActivityForResult();
        assertEquals(ScanCodeHelper.ACTION_SCAN, scan.intent.getAction());
        // The codedContent extra comes back as result and BarcodeFormat as scanType, as the next
        // two assertions show.
        shadowOf(mp.activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent()
                .putExtra("status", true).putExtra("codedContent", "FUND-001").putExtra("BarcodeFormat", "QR_CODE"));
        assertEquals("FUND-001", data(callback).get("result"));
        assertEquals("QR_CODE", data(callback).get("scanType"));

        // The scanner registered above still resolves. RESULT_OK with status false is answered
        // with errCode -1, not with data.
        callback = mp.call("fund", "scanCode", "{}");
        shadowOf(mp.activity).receiveResult(shadowOf(mp.activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("status", false));
        assertEquals(-1, answer(callback).get("errCode"));
    }
}
