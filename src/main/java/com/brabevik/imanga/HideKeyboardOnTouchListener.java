/*
 * On any touch, collapses the detail screen's menu action view if there is one, and hides the soft
 * keyboard for the host view's window.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final ManhuaDetailAC activity;
    final View hostView;

    HideKeyboardOnTouchListener(ManhuaDetailAC ac, View hv) {
        activity = ac;
        hostView = hv;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.menuItem != null) {
            activity.menuItem.collapseActionView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hostView.getWindowToken(), 0);
        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }

}
