package com.teldatro.weex.debugtool.view;

/**
 * Switches the debug tool between its floating ball and its panel.
 */
public interface DebugToolHolder {
    void switchToPanel();

    void switchToBall();
}
