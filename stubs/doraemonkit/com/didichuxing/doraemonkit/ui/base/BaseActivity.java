// Stand-in for DoraemonKit's com.didichuxing.doraemonkit.ui.base.BaseActivity (support-library
// release): showContent puts a new instance of the kit page over the activity's content.
package com.didichuxing.doraemonkit.ui.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public void showContent(Class<? extends BaseFragment> fragmentClass) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
