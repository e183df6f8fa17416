/*
 * Exercises the device-facing calls of the "fund" module on a freshly opened mini program page
 * under Robolectric: dialing, SMS argument checking, clipboard, system info, network type and
 * location. Each test invokes a method with a JSON argument string plus an appended callback, and
 * reads the first answer that callback received. Robolectric shadows stand in for the dialer,
 * connectivity and location services, so the test sets what the module will see.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void makePhoneCallOpensTheDialerAndSmsNeedsANumber() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        // The callbackId given in the arguments is expected back unchanged in the answer,
        // alongside errCode 0.
        SimpleJSCallback call = mp.call("fund", "makePhoneCall", "{\"phoneNumber\":\"10086\",\"callbackId\":\"7\"}");
        // Robolectric records started intents instead of launching them, and open() cleared
        // earlier ones, so the next recorded intent is the one from this call.
        Intent dial = shadowOf(mp.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(0, answer(call).get("errCode"));
        assertEquals("7", answer(call).get("callbackId"));

        // With no phone number in the arguments, sms answers errCode -1.
        assertEquals(-1, answer(mp.call("fund", "sms", "{\"content\":\"hi\"}")).get("errCode"));
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        assertEquals(0, answer(mp.call("fund", "setClipboardData", "{\"data\":\"fund 001\"}")).get("errCode"));
        assertEquals("fund 001", data(mp.call("fund", "getClipboardData", "{}")).get("data"));
    }

    @Test
    public void systemInfoAndNetworkType() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) mp.instance().callModuleMethod("fund", "getSystemInfoSync", "{}");
        assertEquals("android", info.get("platform"));
        assertEquals(data(mp.call("fund", "getSystemInfo", "{}")), info);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes an active, connected Wi-Fi network so getNetworkType reports "wifi". Clearing it
        // with null afterwards makes the sync variant report "none".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", data(mp.call("fund", "getNetworkType", "{}")).get("networkType"));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", ((Map<?, ?>) mp.instance().callModuleMethod("fund", "getNetworkTypeSync", "{}")).get("networkType"));
    }

    @Test
    public void getLocationAnswersTheDevicesFix() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        // Before the location permission is granted, getLocation fails with errCode -1.
        assertEquals(-1, answer(mp.call("fund", "getLocation", "{}")).get("errCode"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider's last known fix is what getLocation is expected to answer, so the
        // coordinates set above come back within a 1e-9 tolerance.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Map<String, Object> data = data(mp.call("fund", "getLocation", "{}"));
        assertEquals(31.23, (double) data.get("latitude"), 1e-9);
        assertEquals(121.47, (double) data.get("longitude"), 1e-9);
    }
}
