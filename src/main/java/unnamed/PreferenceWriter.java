/*
 * Stores one boolean flag through the shared PrefsHelper singleton; for example, key
 * "com.example.locked" set to true marks that package as locked.
 */
package unnamed;

import android.content.Context;

import com.zennolix.lockscreen.PrefsHelper;

/**
 * Writes the store that the services and the lock screen read through PrefsHelper: the locked
 * apps (by package name), "status" and "lock_screen".
 */
public class PreferenceWriter {
    public static void putValue(Context context, String key, boolean value) {
        PrefsHelper.getInstance(context).putBoolean(key, value);
    }
}
