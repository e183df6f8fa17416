/*
 * Embeds a mini-program page as a fragment in a plain activity on demand, and exposes that
 * fragment through IMiniProgramPageHolder.
 */
package com.teldatro.weex.fundandroidweex.partMiniProgram;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;

import java.util.HashMap;

public class DemoPartWeexActivity extends AppCompatActivity implements IMiniProgramPageHolder
{
    private static String globalConfigUrl = "weex/cs100ba8b7fb5a398f/pages/globalconfig";


    /**
     * Null until loadButtonClick runs, so getMiniProgramPage returns null before the first click.
     */
    DemoPartMpFragment mpFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activitiy_part_weex_layout);
    }

    public void loadButtonClick(View view)
    {
        // Each call creates a new fragment, adds it to container_part_fragment and replaces the
        // mpFragment reference. commitAllowingStateLoss lets the add go through even after the
        // activity state was saved, at the cost of that add not being restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mpFragment = DemoPartMpFragment.newInstance(globalConfigUrl);
        ft.add(R.id.container_part_fragment, mpFragment).commitAllowingStateLoss();
    }

    @Override
    public void handleMessageFromMp(String msgType, HashMap<String, Object> msgDetail)
    {

    }

    @Override
    public IMiniProgramPage getMiniProgramPage()
    {
        return mpFragment;
    }
}
