package com.em.eminsurance.activity;

import android.os.Bundle;

import com.em.eminsurance.R;
import com.em.eminsurance.activity.fragment.Feedback2EmFragment;
import com.em.eminsurance.base.BaseActivity2Home;

public class Feedback2EmActivity extends BaseActivity2Home  {

    /**
     * The layout returned here must contain the home_fragment container that onCreate adds the
     * fragment to.
     */
    @Override
    protected int setViewId() {
        return R.layout.activity_feedback2_em;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, and only then is the business fragment committed into the
        // home_fragment container (a recreated activity gets its saved fragment back instead).
        super.onCreate(savedInstanceState);
        // 业务fragment加载到home_fragment容器中
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_fragment, new Feedback2EmFragment()).commit();
        }
    }
}
