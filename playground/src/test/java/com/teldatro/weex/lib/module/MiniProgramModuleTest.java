/*
 * Covers the "mp" module on an opened page: listing stored mini programs, opening one in a new
 * WeexActivity, deleting release and develop versions with their folders and database rows,
 * starting the secret-door activity, and reading the device id. The list answer's "datas" is a
 * JSON string, so membership is checked by substring.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.view.activity.SecretDoorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramModuleTest {

    @Test
    public void listOpenDeleteSecretDoorAndDeviceId() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        String app = MiniProgramPage.APP_ID;
        assertTrue(((String) data(mp.call("mp", "getAllMiniProgram")).get("datas")).contains("\"appId\":\"" + app + "\""));

        // open is called without a callback, so its effect is seen only in the started intent and
        // its PageInfo extra.
        mp.instance().callModuleMethod("mp", "open", "{\"appId\":\"" + app + "\",\"path\":\"pages/detail\"}");
        Intent page = shadowOf(mp.activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app, ((PageInfo) page.getParcelableExtra("PAGE_INFO")).getAppID());

        // Type 0 removes the release version: it drops out of the list and its folder under
        // ROOT_DIR_RELEASE is gone.
        assertEquals(0, answer(mp.call("mp", "deleteMiniProgram", "{\"appId\":\"" + app + "\",\"type\":0}")).get("errCode"));
        assertFalse(((String) data(mp.call("mp", "getAllMiniProgram")).get("datas")).contains(app));
        assertFalse(new File(NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + app).exists());

        // a develop version goes with its rows too
        MiniProgramEntity dev = new MiniProgramEntity();
        dev.setAppId("DEV_APP");
        // Inserts a develop row (type 1) directly and creates its folder, so the type-1 delete
        // below has both a row and a directory to remove.
        MiniProgramDbUtil.insertMiniProgram(dev, 1);
        File devDir = new File(NewMiniProgramUpdateManager.ROOT_DIR_DEV + "DEV_APP/0");
        devDir.mkdirs();
        mp.call("mp", "deleteMiniProgram", "{\"appId\":\"DEV_APP\",\"type\":1}");
        assertFalse(devDir.exists());
        assertNull(MiniProgramDbUtil.getTheNewMiniProgram("DEV_APP", 1));

        assertEquals(0, answer(mp.call("mp", "openSecretDoor", "{}")).get("errCode"));
        assertEquals(SecretDoorActivity.class.getName(), shadowOf(mp.activity).getNextStartedActivity().getComponent().getClassName());

        // getDeviceId is expected to return the secure ANDROID_ID setting. The setting is written
        // here through the shadowed content resolver, and the value is returned synchronously.
        Settings.Secure.putString(mp.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", mp.instance().callModuleMethod("mp", "getDeviceId"));
    }
}
