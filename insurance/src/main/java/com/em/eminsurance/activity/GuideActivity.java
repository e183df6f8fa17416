/*
 * Shows a three-page introduction in a ViewPager, with a row of dots whose transparency follows
 * the swipe. The user reaches MainActivity from the last page's start button, the tourist button
 * or the skip text. Page views are inflated once in onCreate and handed to a private PagerAdapter
 * that only attaches and detaches them. A privacy notice's title opens the policy in
 * WebViewActivity. The notice view is hidden once the contacts and location permissions are found
 * granted, once a permission request returns, or right away before Android 6.0.
 */
package com.em.eminsurance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.em.eminsurance.MainApplication;
import com.em.eminsurance.R;
import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 * */
public class GuideActivity extends AppCompatActivity {
    private ViewPager vp;
    private List<View> views;
    private LinearLayout mmGuitLayout;
    private TextView tvPass;
    private View viewPolicy;
    private TextView tvPolicy;

    /**
     * Built once when the class loads, by appending a fixed path to the H5 base address from
     * MainApplication; it is passed to WebViewActivity under the "url" extra.
     */
    public static final String PRIVACY_POLICY = MainApplication.getH5Url() + "/h5/v1.1.0/credit/protocolPrivacy";


    /**
     * Alpha for an inactive dot. It is also added as a floor to the swipe-driven values, so no dot
     * drops below 0.4 mid-swipe.
     */
    private static final float minPositionOffset = 0.4f;
    /**
     * Alpha for the selected dot once a page settles.
     */
    private static final float maxPositionOffset = 1.0f;

    /**
     * One layout per guide page. The page count and the dot count both come from this array's
     * length, and only the last layout is searched for the start button.
     */
    private static final int[] pics = {R.layout.guid_view1, R.layout.guid_view2, R.layout.guid_view3};
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        views = new ArrayList<>();
        // 初始化引导图片列表
        for (int i = 0; i < pics.length; i++) {
            // Inflated without a parent because the adapter adds each view to the ViewPager later.
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last page gets this handler; it opens MainActivity and finishes this
            // activity so Back does not return to the guide.
            if (i == pics.length - 1) {
                View btn = view.findViewById(R.id.guid_view_startBtn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            views.add(view);
        }
        vp = findViewById(R.id.activity_guide_viewpager);
        mmGuitLayout = findViewById(R.id.mm_guit_layout);
        tvPass = findViewById(R.id.tv_pass_pager);
        viewPolicy = findViewById(R.id.view_privacy);
        // 初始化Adapter
        GuideViewPagerAdapter vpAdapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
        // Must run after vp is assigned and given its adapter, because showPointer registers its
        // page listener on vp.
        showPointer(pics.length);

        String result= "关于您个人信息的相关问题请详见《示例公司隐私政策》，请您认真阅读并充分理解。我们会不断完善技术和安全管理，保护您的个人信息。";

        tvPolicy = findViewById(R.id.tv_policy);
        // Passes the full notice, the bracketed policy title inside it and the policy colour to
        // FontUtil.setHighlightTextView, which fills tvPolicy.
        FontUtil.setHighlightTextView(result,
                "《示例公司隐私政策》", tvPolicy, getResources().getColor(R.color.colorPolicy));

        // The whole text view is the tap target, not only the highlighted title.
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuideActivity.this, WebViewActivity.class)
                        .putExtra("url", PRIVACY_POLICY));
            }
        });
        // Like the skip text and the last page's button, this leaves the guide for good by
        // finishing after starting MainActivity.
        findViewById(R.id.btn_tourist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Before Android 6.0 there are no runtime permissions, so the notice is hidden at once.
        // From 6.0 on, it is hidden here only when contacts and fine location are both already
        // granted. Otherwise three permissions are requested, coarse location included, and
        // onRequestPermissionsResult hides the notice.
        findViewById(R.id.guid_view_startBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(GuideActivity.this, Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(GuideActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED
                    ) {
                        //拥有通讯录和定位权限
                        Log.i("dev", "loading > M");
                        viewPolicy.setVisibility(View.GONE);
                    } else {
                        //没有通讯录或定位权限。申请权限
                        ActivityCompat.requestPermissions(GuideActivity.this, new String[]{
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, StaticVariable.PERMISSION_READ_CONTACTS_REQ);
                        Log.i("dev", "loading requestPermissions");
                    }
                } else {
                    //Android 6.0以下无需动态申请权限
                    Log.i("dev", "loading < M");
                    viewPolicy.setVisibility(View.GONE);
                }
            }
        });
        tvPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Builds count dot views into mmGuitLayout and keeps them in a local list that only the page
     * listener reads. All dots share one LayoutParams instance, wrap-content wide and match-parent
     * high, with 4 px padding on each side.
     */
    private void showPointer(final int count) {
        final List<ImageView> views = new ArrayList<>();
        LinearLayout.LayoutParams wrap_wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i=0;i<count;i++) {
            ImageView child = new ImageView(getApplicationContext());
            child.setLayoutParams(wrap_wrap);
            child.setPadding(4,0,4,0);
            child.setImageResource(R.drawable.guide_shape);
            // The first dot keeps its default full alpha, matching the ViewPager opening on page
            // 0; the rest start dimmed.
            if(i!=0)
            child.setAlpha(minPositionOffset);
            views.add(child);
            mmGuitLayout.addView(child,wrap_wrap);
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Cross-fades the current dot and the next one during a drag. With offset 0.5 both
                // get 0.9 (1.0 - 0.5 + 0.4 and 0.5 + 0.4); at offset 0 the current dot gets 1.4
                // and the next stays at 0.4. The guard keeps position + 1 inside the list, so with
                // three pages only positions 0 and 1 fade.
                if(position < pics.length-1){
                    views.get(position).setAlpha(maxPositionOffset-positionOffset+minPositionOffset);
                    views.get(position+1).setAlpha(positionOffset+minPositionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The skip text is hidden on the last page and shown on every other page.
                if(position == pics.length-1){
                    tvPass.setVisibility(View.GONE);
                }else{
                    tvPass.setVisibility(View.VISIBLE);
                }


                // Sets every dot to an exact value once a page is selected, replacing the
                // fractional alphas left by onPageScrolled.
                for (int i = 0; i < count; i++) {
                    if(i != position){
                        views.get(i).setAlpha(minPositionOffset);
                    }else {
                        views.get(position).setAlpha(maxPositionOffset);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result, READ_CONTACTS, decides which message is logged; the location
        // results are not read. The notice is hidden whether the user granted or refused.
        if (requestCode == StaticVariable.PERMISSION_READ_CONTACTS_REQ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意读取通讯录权限
                Log.i("dev", "用户同意读取通讯录权限");
            } else {
                // 用户拒绝读取通讯录权限
                Log.i("dev", "用户拒绝读取通讯录权限");
            }
            viewPolicy.setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager适配器
     *
     *
     */
    private class GuideViewPagerAdapter extends PagerAdapter {
        /**
         * The same list the activity filled; the adapter never inflates views, it only attaches
         * and detaches these.
         */
        private List<View> views;

        public GuideViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return (views != null) ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity test, because instantiateItem returns the page view itself as the key
            // object.
            return view == (object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the prebuilt view for this position to the container and returns that same view as
         * the key that isViewFromObject checks; destroyItem removes it again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
    }
}
