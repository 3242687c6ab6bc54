/*
 * The preference key strings that the settings code and PinDialog share, so both read and write
 * the same entries.
 */
package unnamed;

/**
 * Keys of the settings kept in "MyPreferences".
 */
public class PreferenceKeys {
    public static final String patternVisibleKey = "pattern_visible";
    public static final String patternVibrationKey = "pattern_vibration";
    public static final String backgroundKey = "background";
    public static final String notificationKey = "show_notification";
}
