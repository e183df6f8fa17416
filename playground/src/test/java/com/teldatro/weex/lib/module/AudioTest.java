/*
 * Plays a mini program's sound through the audio module of a MiniProgramPage, with the media
 * player shadow given the file's info. Checks duration, seek, pause, resume, the completion
 * callback and what is left after destroy.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Test
    public void playsAMiniProgramsSoundToItsEnd() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        // The relative path ./sound/ding.mp3 played below is looked up here, under folder 0 of the
        // program's release directory.
        String file = NewMiniProgramUpdateManager.ROOT_DIR_RELEASE + MiniProgramPage.APP_ID + "/0/sound/ding.mp3";
        // The shadow only plays data sources it has info for; this one lasts 3000 ms with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));

        SimpleJSCallback callback = mp.call("audio", "play", "./sound/ding.mp3");
        assertEquals(3000, mp.instance().callModuleMethod("audio", "getDuration"));
        mp.instance().callModuleMethod("audio", "seek", 1000);
        mp.instance().callModuleMethod("audio", "pause");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While paused at 1000, five idle seconds leave the position and the callback untouched.
        assertEquals(1000, mp.instance().callModuleMethod("audio", "getProgress"));
        assertTrue(callback.getResults().isEmpty());

        mp.instance().callModuleMethod("audio", "resume");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // From 1000 ms, 2000 ms remain, so three idle seconds reach the end and the callback
        // answers errCode 0.
        assertEquals(0, answer(callback).get("errCode"));

        mp.instance().callModuleMethod("audio", "destroy");
        assertEquals(0, mp.instance().callModuleMethod("audio", "getDuration"));
        // After destroy the duration reads 0, and a file the shadow has no info for answers
        // errCode -1.
        assertEquals(-1, answer(mp.call("audio", "play", "./sound/none.mp3")).get("errCode"));
    }
}
