/*
 * Closes the on-screen keyboard for the activity behind the calling page. It does nothing when the
 * context is not an activity.
 */
package com.teldatro.weex.lib.module.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * fund.hideKeyboard: closes the soft keyboard of the page's activity.
 */
public class KeyboardHelper {
    private static final KeyboardHelper INSTANCE = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return INSTANCE;
    }

    public void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view still provides the window's token, so the
            // keyboard is hidden either way.
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
