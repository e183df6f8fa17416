/*
 * Checks how "fund" module calls change the page's navigation bar views, looked up by resource id
 * on the activity. It covers the title and subtitle, colors, the loading indicator, a right item
 * whose tap answers its callback, and a list of items placed left or right. One test inflates the
 * bar layout alone to see that a back tap goes to the touch-move listener's onBackClick. Another
 * checks that registerShare stores the share title in the page's PageInfo and that showShare adds
 * the share dialog fragment.
 */
package com.teldatro.weex.lib.module;

import static com.teldatro.weex.lib.module.MiniProgramPage.answer;
import static com.teldatro.weex.lib.module.MiniProgramPage.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.share.MpShareDialogFragment;
import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.view.widget.FundWXNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {

    @Test
    public void navigationBarShowsWhatThePageSets() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        TextView title = mp.activity.findViewById(R.id.title_bar_title);
        TextView subTitle = mp.activity.findViewById(R.id.sub_title);
        assertEquals(0, answer(mp.call("fund", "setNavigationBarTitle", "{\"title\":\"基金\",\"subTitle\":\"详情\"}")).get("errCode"));
        assertEquals("基金", title.getText().toString());
        assertEquals("详情", subTitle.getText().toString());
        // A non-empty subTitle makes the subtitle view visible.
        assertEquals(View.VISIBLE, subTitle.getVisibility());

        mp.call("fund", "setNavigationBarColor", "{\"frontColor\":\"#ffffff\",\"backgroundColor\":\"#ff0000\",\"subTitleColor\":\"#eeeeee\"}");
        // "#ffffff" as frontColor and "#ff0000" as backgroundColor are expected to come out as
        // Color.WHITE on the title text and Color.RED on the bar background.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) mp.activity.findViewById(R.id.title_bar_container).getBackground()).getColor());

        mp.call("fund", "showNavigationBarLoading", "{\"title\":\"稍候\"}");
        assertEquals(View.VISIBLE, mp.activity.findViewById(R.id.title_loading).getVisibility());
        assertEquals("稍候", ((TextView) mp.activity.findViewById(R.id.tv_title_loading)).getText().toString());
        mp.call("fund", "hideNavigationBarLoading", "{}");
        assertEquals(View.GONE, mp.activity.findViewById(R.id.title_loading).getVisibility());

        SimpleJSCallback right = mp.call("fund", "setNavigationBarRightItem", "{\"text\":\"保存\"}");
        assertEquals("保存", ((TextView) mp.activity.findViewById(R.id.right_txt)).getText().toString());
        // The right item's callback stays empty until the item is tapped, and the click below then
        // answers errCode 0.
        assertTrue(right.getResults().isEmpty());
        mp.activity.findViewById(R.id.right_container).performClick();
        assertEquals(0, answer(right).get("errCode"));

        SimpleJSCallback items = mp.call("fund", "setNavigationBar", "{\"list\":[{\"text\":\"甲\",\"float\":\"left\"},{\"text\":\"乙\",\"float\":\"right\"}]}");
        LinearLayout rightContainer = mp.activity.findViewById(R.id.right_container);
        // Only the item floated right goes into right_container, so its first child is the second
        // list entry. Tapping it answers index 1, its position in the whole list.
        assertEquals("乙", ((TextView) rightContainer.getChildAt(0)).getText().toString());
        rightContainer.getChildAt(0).performClick();
        assertEquals(1, data(items).get("index"));
    }

    @Test
    public void backOfADraggableBarGoesToItsListenerOnATap() {
        // Inflated with no parent and no page, so only the bar's own listeners take part.
        FundWXNavigationBar bar = (FundWXNavigationBar) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.mp_view_title_bar, null);
        List<String> heard = new ArrayList<>();
        bar.setOnTouchMoveListener(new FundWXNavigationBar.OnTouchMove() {
            public void onTouchMove(MotionEvent event) {
            }

            public void onBackClick() {
                heard.add("back");
            }
        });
        bar.setNaviBarClickListener(v -> heard.add("click"));
        assertTrue(heard.isEmpty());
        bar.findViewById(R.id.back_img).performClick();
        // The tap on back_img reaches onBackClick and not the general bar click listener, so only
        // "back" is recorded.
        assertEquals("[back]", heard.toString());
    }

    @Test
    public void registerShareSetsThePagesShareAndShowShareOpensTheSamplesSharePanel() throws Exception {
        MiniProgramPage mp = MiniProgramPage.open();
        assertEquals(0, answer(mp.call("fund", "registerShare", "{\"title\":\"好基金\",\"url\":\"https://mp.example/s\"}")).get("errCode"));
        assertEquals("好基金", mp.page.getPageInfo().getShareBean().getTitle());
        assertEquals(0, answer(mp.call("fund", "showShare", "{\"title\":\"好基金\"}")).get("errCode"));
        // The share panel is found by its fragment tag in the activity's support fragment manager.
        assertTrue(mp.activity.getSupportFragmentManager().findFragmentByTag("MpShareDialogFragment") instanceof MpShareDialogFragment);
    }
}
