// Stand-in for Google Play services' +1 button (play-services-plus is not served): a plain empty
// view that the app list's layout can hold.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores both arguments, unlike Play services, where this sets the +1 URL and the request
     * code.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
