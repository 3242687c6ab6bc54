/*
 * Hides the soft keyboard through InputMethodManager, either directly for a given view's window or
 * through a touch listener that finds the activity's focused view. The listener returns false, so
 * the touch still goes on to the view's own handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds this view, found through the view's
        // window token; flag 0 requests no special hide behaviour.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A touch on the view hides the keyboard of whatever has the focus.
     */
    public static void setupHideKeyboard(View view, Activity activity) {
        // A view holds only one touch listener, so this replaces any touch listener already set on
        // it.
        view.setOnTouchListener(new HideKeyboardListener(activity));
    }

    static class HideKeyboardListener implements View.OnTouchListener {
        private final Activity activity;

        HideKeyboardListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With no focused view there is no keyboard input to hide, so nothing is done.
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                hideKeyboard(activity, focus);
            }
            return false;
        }
    }
}
