/*
 * Gives the current display's width in pixels, from the resources' display metrics.
 */
package unnamed;

import android.content.Context;

public class ScreenMetrics {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
