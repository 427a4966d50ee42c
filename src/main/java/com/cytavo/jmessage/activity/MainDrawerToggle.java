package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final JMessageMainActivity activity;

    MainDrawerToggle(JMessageMainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // super.onDrawerOpened runs first; the menu is then redrawn, which is skipped while menuAdapter is
        // null.
        super.onDrawerOpened(drawerView);
        if (this.activity.menuAdapter != null) {
            this.activity.menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // super.onDrawerClosed runs first; the current fragment then refreshes, which is skipped while none is
        // set.
        super.onDrawerClosed(drawerView);
        if (this.activity.currentFragment != null) {
            this.activity.currentFragment.reload();
        }

    }
}
