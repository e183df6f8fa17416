/*
 * Lays three horizontal scrollers in a column, the first two sharing one identifier. Checks that
 * scrolling a member of a group moves only the other members of that group, including one that was
 * attached again after the group moved.
 */
package com.teldatro.weex.fundandroidweex.component.corscroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.teldatro.weex.fundandroidweex.component.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScrollerTest {

    @Test
    public void scrollersSharingAnIdentifierScrollTogether() throws Exception {
        WeexPage page = new WeexPage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        FundScrollComponent[] scrollers = new FundScrollComponent[3];
        String[] identifiers = {"rows", "rows", "other"};
        for (int i = 0; i < scrollers.length; i++) {
            // Fling is turned off.
            scrollers[i] = (FundScrollComponent) page.add(null, "fund-scroller",
                    Map.of("scrollDirection", "horizontal", "identifier", identifiers[i], "flingable", "false"));
            // Content 1000 wide in a 300-wide viewport leaves 700 of scroll range, enough for the
            // 200 and 400 offsets used below.
            scrollers[i].getRealView().addView(new View(activity), new FrameLayout.LayoutParams(1000, 100));
            column.addView(scrollers[i].getInnerView(), new LinearLayout.LayoutParams(300, 100));
        }
        activity.setContentView(column);
        // Runs the pending layout pass, so the scrollers have sizes before they are scrolled.
        shadowOf(Looper.getMainLooper()).idle();

        scrollers[0].getInnerView().scrollTo(200, 0);
        assertEquals(200, scrollers[1].getInnerView().getScrollX());
        // The third scroller has its own identifier, so it stays at 0.
        assertEquals(0, scrollers[2].getInnerView().getScrollX());

        // taken out and put back, as a recycled cell is, it takes the offset the group moved to
        column.removeView(scrollers[1].getInnerView());
        scrollers[0].getInnerView().scrollTo(400, 0);
        column.addView(scrollers[1].getInnerView(), 1, new LinearLayout.LayoutParams(300, 100));
        // Lets queued main-thread work run after the re-attach, before the offset is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, scrollers[1].getInnerView().getScrollX());
    }
}
