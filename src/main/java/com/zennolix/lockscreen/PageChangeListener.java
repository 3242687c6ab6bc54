/*
 * Page-change listener that Lockscreen attaches to its pager and clears in dismiss. It keeps a
 * reference to the Lockscreen it was built for.
 */
package com.zennolix.lockscreen;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final Lockscreen lockscreen;

    PageChangeListener(Lockscreen lockscreen) {
        super();
        this.lockscreen = lockscreen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            default:
                break;
        }
    }
}
