/*
 * The pattern listener sets Correct or Wrong after a check, and onTouchEvent resets the mode to
 * Drawing on every new touch.
 */
package bth.com.applock.views;

/** How MaterialLockView colours the chosen cells and the path. */
public enum DisplayMode {
    /** The finger is still drawing. */
    Drawing,
    Correct,
    Wrong
}
