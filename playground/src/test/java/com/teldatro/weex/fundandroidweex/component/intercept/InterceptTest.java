/*
 * Lays out an intercept frame 500 by 1000 around a simple list and drives its nested-scroll
 * callbacks directly. A pull down moves the frame by less than the list's scroll. On release, a
 * short pull animates back to 0, while a long one slides the frame a whole screen height down.
 */
package com.teldatro.weex.fundandroidweex.component.intercept;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.teldatro.weex.fundandroidweex.component.WeexPage;
import com.teldatro.weex.lib.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InterceptTest {

    @Test
    public void listPullsTheFrameDownDampedThenItSnapsBackOrSlidesAway() throws Exception {
        WeexPage page = new WeexPage();
        FPWXIntercept intercept = (FPWXIntercept) page.add(null, "fp-intercept", Collections.emptyMap());
        View list = page.add(intercept, "fp-simple-list", Collections.emptyMap()).getHostView();
        list.getLayoutParams().height = 1000;
        FPInterceptFrame frame = intercept.getHostView();
        // The list is given a height of 1000 and the frame is measured and laid out before any
        // scroll, so both have real sizes.
        frame.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 500, 1000);

        int[] consumed = new int[2];
        // A downward pull of 100 moves the frame only 40, yet reports all of the -100 as consumed,
        // leaving none for the list to scroll.
        frame.onNestedPreScroll(list, 0, -100, consumed);
        assertEquals(40f, frame.getTranslationY(), 0f);
        assertEquals(-100, consumed[1]);
        frame.onStopNestedScroll(list);
        // Advancing the looper by 400 ms lets the release animation end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, frame.getTranslationY(), 0f);

        frame.onNestedPreScroll(list, 0, -1500, new int[2]);
        frame.onStopNestedScroll(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ScreenUtil.getScreenHeight(), frame.getTranslationY(), 0f);
    }
}
