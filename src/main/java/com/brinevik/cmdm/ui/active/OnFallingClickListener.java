/*
 * Callback the falling-effect dialog uses to report a tap on its center image.
 */
package com.brinevik.cmdm.ui.active;

public interface OnFallingClickListener {

    void onActiveImageClick();
}
