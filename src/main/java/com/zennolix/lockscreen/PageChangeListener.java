package com.zennolix.lockscreen;

import android.support.v4.view.eh;

/**
 * Attached in Lockscreen.bindViews. Page changes trigger no action here.
 */
class PageChangeListener implements eh {
    final Lockscreen lockscreen;

    PageChangeListener(Lockscreen lockscreen) {
        super();
        this.lockscreen = lockscreen;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
        switch (position) {
            default:
                break;
        }
    }
}
