/*
 * Robolectric tests of the photo preview screen. The registered preview adapter starts it with
 * three URLs at index 1, and dot indicators follow the current page. A looping pager with a number
 * indicator shows its position modulo the URL count. A bare adapter on a ViewPager builds only the
 * pages the pager keeps around.
 */
package com.teldatro.weex.fundandroidweex.adapter.image.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.adapter.image.view.adapter.PhotoPageVPAdapter;
import com.teldatro.weex.lib.api.FundRegisterCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {
    private static final List<String> URLS = Arrays.asList("file:///photos/a.png", "file:///photos/b.png", "file:///photos/c.png");

    @Test
    public void previewPagesThroughTheUrlsWithDots() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter only starts the screen, so the recorded intent is built into the activity on
        // the next line.
        FundRegisterCenter.getPreviewImageAdapter().previewImage(host, URLS, 1);
        PhotoPageActivity photos = Robolectric.buildActivity(PhotoPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = photos.findViewById(R.id.vp);
        // The dot row is the pager parent's second child. Only the dot for the current page is
        // enabled.
        ViewGroup dots = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());

        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
    }

    @Test
    public void loopingPagerCountsPagesByModulo() {
        // Built by hand with the loop flag and "number" indicator extras, without going through
        // the adapter.
        Intent intent = new Intent().putStringArrayListExtra(PhotoPageActivity.EXTRA_URLS, new ArrayList<>(URLS))
                .putExtra(PhotoPageActivity.EXTRA_INDICATOR, "number").putExtra(PhotoPageActivity.EXTRA_LOOP, true);
        PhotoPageActivity photos = Robolectric.buildActivity(PhotoPageActivity.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.vp);
        TextView number = (TextView) ((ViewGroup) pager.getParent()).getChildAt(2);
        assertEquals("1/3", number.getText().toString());

        // Item 4 gives 4 % 3 = 1, the second page, so the text reads "2/3".
        pager.setCurrentItem(4);
        assertEquals("2/3", number.getText().toString());
    }

    @Test
    public void adapterMadeWithUrlsShowsTheirPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new PhotoPageVPAdapter(host, URLS, false));
        host.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        // The current item is 0 and ViewPager's default offscreen limit is 1, so only pages 0 and
        // 1 are created.
        assertEquals(2, pager.getChildCount());
    }
}
