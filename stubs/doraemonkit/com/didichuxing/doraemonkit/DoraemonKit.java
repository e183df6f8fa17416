// Stand-in for DoraemonKit's com.didichuxing.doraemonkit.DoraemonKit (the support-library release;
// the only one served is androidx based): show/hide switch the tool's entry on and off, kept as
// state only (the stand-in draws no floating entry).
package com.didichuxing.doraemonkit;

public class DoraemonKit {
    private static volatile boolean sShown;

    public static void show() {
        sShown = true;
    }

    public static void hide() {
        sShown = false;
    }

    public static boolean isShow() {
        return sShown;
    }
}
