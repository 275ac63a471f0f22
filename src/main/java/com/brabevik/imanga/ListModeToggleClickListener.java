/*
 * Switches the detail activity's list mode, then redraws the given button's icon; the toggle comes
 * first so the icon matches the new mode.
 */
package com.brabevik.imanga;

import android.view.View;
import android.widget.ImageButton;

class ListModeToggleClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;
    final ImageButton button;

    ListModeToggleClickListener(ManhuaDetailAC ac, ImageButton imagebutton) {
        activity = ac;
        button = imagebutton;
    }

    @Override
    public void onClick(View view) {
        activity.toggleListMode();
        activity.updateViewModeIcon(button);
    }
}
