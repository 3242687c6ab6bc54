// Stand-in for the maker's ad SDK, which no package registry serves. It starts nothing and shows
// no ad: the ad containers stay empty.
package com.bth.studio;

import android.content.Context;
import android.view.View;

public class BroadcastProcess {
    public static void initialize(Context context) {
    }

    public static void start(Context context) {
    }

    public static void showAds(View adContainer, Context context) {
    }

    public static void loadAds(View adContainer, Context context) {
    }
}
