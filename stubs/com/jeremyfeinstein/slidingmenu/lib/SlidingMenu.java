/*
 * Stand-in for jfeinstein's SlidingMenu (not served by any registry): the content with a left menu and a
 * right (secondary) menu, handed on to androidx DrawerLayout. Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

public class SlidingMenu extends DrawerLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        addView(content, 0, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        addMenu(menu, Gravity.START);
    }

    public void setSecondaryMenu(View menu) {
        addMenu(menu, Gravity.END);
    }

    private void addMenu(View menu, int gravity) {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        addView(menu, params);
    }

    /** TOUCHMODE_NONE locks both menus closed against swipes; the other modes let them be dragged open. */
    public void setTouchModeAbove(int mode) {
        setDrawerLockMode(mode == TOUCHMODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    public void showContent() {
        closeDrawers();
    }

    public void showMenu() {
        openDrawer(Gravity.START);
    }

    public void showSecondaryMenu() {
        openDrawer(Gravity.END);
    }

    public boolean isMenuShowing() {
        return isDrawerOpen(Gravity.START) || isDrawerOpen(Gravity.END);
    }

    public void toggle() {
        if (isMenuShowing()) showContent();
        else showMenu();
    }

    public void toggleSecondary() {
        if (isMenuShowing()) showContent();
        else showSecondaryMenu();
    }
}
