/*
 * Passes the activity, the drawer layout and the two content description string resources to
 * ActionBarDrawerToggle, which supplies the action bar button that opens and closes the drawer.
 */
package com.zennolix;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

import bth.com.applock.fragments.FragmentDrawer;

/**
 * The action bar's drawer toggle for MainActivity.
 */
class NavigationDrawerToggle extends ActionBarDrawerToggle {
    NavigationDrawerToggle(Activity activity, MainActivity mainActivity, DrawerLayout drawerLayout,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes, FragmentDrawer drawer) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
