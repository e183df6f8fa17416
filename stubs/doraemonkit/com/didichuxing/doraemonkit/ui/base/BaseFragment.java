// Stand-in for DoraemonKit's com.didichuxing.doraemonkit.ui.base.BaseFragment (support-library
// release): a kit page.
package com.didichuxing.doraemonkit.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
