package com.brabevik.imanga;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;

import com.brabevik.imanganew.R;

/**
 * Opens the detail popup menu anchored on the given button. Item clicks are handled by ShareMenuItemListener.
 */
class PopupMenuClickListener implements View.OnClickListener {
    final ManhuaDetailAC activity;
    final ImageButton button;

    PopupMenuClickListener(ManhuaDetailAC ac, ImageButton imagebutton) {
        activity = ac;
        button = imagebutton;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupmenu = new PopupMenu(activity, button);
        popupmenu.getMenuInflater().inflate(R.menu.mangadetail_poupup, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new ShareMenuItemListener(this));
        popupmenu.show();
    }
}
