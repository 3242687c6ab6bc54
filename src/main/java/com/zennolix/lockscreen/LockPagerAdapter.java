/*
 * Supplies the two pages of the lock screen ViewPager, building each page view on demand and
 * wiring its controller. The clock page stores its ClockPanel on the Lockscreen so the activity
 * can refresh the clock later. The PIN page's controller is held only through the click listeners
 * it registers. Page views themselves serve as the keys the pager tracks.
 */
package com.zennolix.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.zennolix.R;

@SuppressLint("InflateParams")
class LockPagerAdapter extends PagerAdapter {
    private Context context;
    final Lockscreen lockscreen;

    public LockPagerAdapter(Lockscreen lockscreen, Context context) {
        super();
        this.lockscreen = lockscreen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Two pages. Any position other than 0 would also build a clock page.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(View container, int position) {
        View pageView = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Page 0 is the PIN pad, page 1 the clock and slide-to-unlock panel
        if (position == 0) {
            pageView = inflater.inflate(R.layout.pinlockdialog, null);
            new PinPadController(context, pageView);
        } else {
            pageView = inflater.inflate(R.layout.slider, null);
            // Replaces the activity's ClockPanel each time this page is rebuilt, so Lockscreen's
            // refresh calls reach the newest page's views.
            lockscreen.clockPanel = new ClockPanel(pageView, context);
            lockscreen.clockPanel.startSlide();
            lockscreen.clockPanel.refreshClock();
        }

        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    /**
     * Nothing is restored. Pages are rebuilt by instantiateItem instead.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * Removes the view that instantiateItem returned as the page key.
     */
    @Override
    public void destroyItem(View container, int position, Object pageView) {
        ((ViewPager) container).removeView((View) pageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }
}
