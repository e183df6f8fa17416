/*
 * Checks the Lottie component. A path property loads an animation file into the view
 * asynchronously, along with its repeat count. A script play starts the animation and reports a
 * change event, and clearing the repeat properties falls back to a single play.
 */
package com.teldatro.weex.fundandroidweex.component.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LottieTest {

    @Test
    public void animationFileIsSetAndPlaysFromTheScript() throws Exception {
        File json = File.createTempFile("anim", ".json");
        // A minimal composition of frames 0 to 60 at 30 frames a second, which gives the 2000 ms
        // duration checked below.
        Files.write(json.toPath(), "{\"v\":\"5.1.1\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
        WeexPage page = new WeexPage();
        WXFPLottie lottie = (WXFPLottie) page.add(null, "fp-lottie", Map.of("path", json.getPath(), "repeatcount", "2"));
        LottieAnimationView view = lottie.getHostView().getLottieAnimView();
        // Loading finishes on its own time, so this polls up to 50 times with 50 ms between tries,
        // idling the main looper each round to deliver the result.
        for (int i = 0; i < 50 && view.getComposition() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getComposition());
        assertEquals(2000f, view.getComposition().getDuration(), 1f);
        // The repeatcount string "2" arrives on the view as the integer 2.
        assertEquals(2, view.getRepeatCount());

        page.instance.callComponentMethod(lottie, "play");
        assertTrue(view.isAnimating());
        assertEquals("change", page.lastEvent().type);
        assertEquals("start", page.lastEvent().params.get("state"));
    }

    @Test
    public void clearedRepeatPropertiesFallBackToPlayingOnce() throws Exception {
        WXFPLottie lottie = (WXFPLottie) new WeexPage().add(null, "fp-lottie", Map.of("repeatcount", "2", "repeatmode", "2"));
        lottie.updateProperties(Collections.singletonMap("repeatcount", null));
        lottie.updateProperties(Collections.singletonMap("repeatmode", "none"));
        assertEquals(0, lottie.getHostView().getLottieAnimView().getRepeatCount());
        // A repeatmode of none gives mode 1, restart, and a null repeatcount gives 0 repeats, that
        // is, a single play.
        assertEquals(1, lottie.getHostView().getLottieAnimView().getRepeatMode());
    }
}
