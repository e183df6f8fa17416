/*
 * Declares a callback with one method for a left click and one for a right click.
 */
package com.em.eminsurance.view;

public interface OnAlterDialogListener {
    void onLeftClick();
    void onRightClick();
}
