/*
 * Full-screen viewer that pages through image URLs passed in the Intent, optionally looping, with
 * an optional dot or number indicator. onCreate runs readArguments, initViews and initPager in
 * that order: the pager first gets an empty adapter, and only after the list is read and set is
 * the indicator inflated and the start page selected. The page listener keeps currentIndex current
 * and maps pager positions back to list indexes with a modulo, because a looping adapter reports
 * more positions than there are URLs.
 */
package com.teldatro.weex.fundandroidweex.adapter.image.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.adapter.image.view.adapter.PhotoPageVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoPageActivity extends AppCompatActivity{

    /**
     * Intent extra keys: current is the URL to open first, urls a string ArrayList, indicator
     * either "default" for dots or "number", and loop a boolean that defaults to false.
     */
    public static final String EXTRA_CURRENT = "current";
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_INDICATOR = "indicator";
    public static final String EXTRA_LOOP = "loop";


    private ViewPager vp;
    private ViewStub dotIndicatorStub;
    private ViewStub numberIndicatorStub;
    private int currentIndex;
    private String indicatorType;
    private boolean loop;
    private List<String> urls;
    private PhotoPageVPAdapter adapter;

    private TextView numberIndicatorText;
    private LinearLayout dotIndicatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_photo_page);

        readArguments();
        initViews();
        initPager();
    }

    private void readArguments() {
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        indicatorType = getIntent().getStringExtra(EXTRA_INDICATOR);
        loop = getIntent().getBooleanExtra(EXTRA_LOOP, false);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Takes the first URL equal to the current extra; if none matches, currentIndex keeps its
        // default of 0 and the viewer opens on the first image.
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).equals(current)) {
                currentIndex = i;
                break;
            }
        }
    }

    private void initViews() {
        vp = (ViewPager) findViewById(R.id.vp);
        dotIndicatorStub =  (ViewStub) findViewById(R.id.ll_dot);
        numberIndicatorStub = (ViewStub) findViewById(R.id.tv_num);

        adapter = new PhotoPageVPAdapter(this, new ArrayList<String>(), loop);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // With an empty list the modulo in the indicator updates would divide by zero, so
                // they are skipped.
                if (urls.size() <= 0) {
                    return;
                }
                updateDotIndicator(position);
                updateNumberIndicator(position);
            }
        });
    }

    private void updateNumberIndicator(int position) {
        if (numberIndicatorText == null) {
            return;
        }
        // For example, with 3 URLs and a looping pager at position 7, offset is 1 and the text
        // reads 2/3.
        int offset = position % urls.size();
        showNumberText(offset);
    }

    private void updateDotIndicator(int position) {
        if (dotIndicatorLayout == null) {
            return;
        }
        int offset = position % urls.size();
        // Disables every dot and then enables only the one at the offset; getChildAt gives null
        // when there are fewer dots than images, as with a single image.
        for (int i = 0; i < dotIndicatorLayout.getChildCount(); i++) {
            dotIndicatorLayout.getChildAt(i).setEnabled(false);
        }
        if (dotIndicatorLayout.getChildAt(offset) != null) {
            dotIndicatorLayout.getChildAt(offset).setEnabled(true);
        }
    }

    private void initPager() {
        adapter.setUrls(urls);
        initIndicator();
        vp.setCurrentItem(currentIndex);
    }

    private void initIndicator() {
        // Any other value, null included, leaves both stubs uninflated, so both update methods
        // return early on their null checks.
        if ("default".equals(indicatorType)) {
            initDotIndicator();
        } else if ("number".equals(indicatorType)) {
            initNumberIndicator();
        }
    }

    private void initNumberIndicator() {
        numberIndicatorText = (TextView) numberIndicatorStub.inflate();
        showNumberText(currentIndex);
    }

    private void showNumberText(int i) {
        String text = (i+1) + "/" + urls.size();
        numberIndicatorText.setText(text);
    }

    private void initDotIndicator() {
        dotIndicatorLayout = (LinearLayout) dotIndicatorStub.inflate();
        if (urls.size() > 0) {
            dotIndicatorLayout.removeAllViews();
            int count = urls.size();
            // A single image gets no dots; the layout is inflated but left empty.
            if (count>1) {
                for (int i = 0; i < count; i++) {
                    View view = new View(this);
                    view.setBackgroundResource(R.drawable.mp_dot_bg_selector_gray);
                    // Six dp converted to pixels serves as each dot's width, height and right
                    // margin.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            6.0F, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, padding);
                    params.rightMargin = padding;
                    view.setEnabled(false);
                    view.setLayoutParams(params);
                    dotIndicatorLayout.addView(view);
                }
                dotIndicatorLayout.getChildAt(currentIndex).setEnabled(true);
            }
        }
    }

}
