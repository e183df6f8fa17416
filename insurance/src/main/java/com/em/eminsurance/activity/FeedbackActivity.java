/*
 * Names the container layout for BaseActivity2Home and puts a FeedbackFragment into its
 * home_fragment slot on first creation.
 */
package com.em.eminsurance.activity;

import android.os.Bundle;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.fragment.FeedbackFragment;
import com.em.eminsurance.base.BaseActivity2Home;

/**
 * Host of the older feedback form; same container layout as Feedback2EmActivity.
 */
public class FeedbackActivity extends BaseActivity2Home {

    @Override
    protected int setViewId() {
        return R.layout.activity_feedback2_em;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the earlier fragment itself, so adding
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_fragment, new FeedbackFragment()).commit();
        }
    }
}
