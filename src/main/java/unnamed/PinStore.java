/*
 * Reads and writes the single stored secret in the private "MyPreferences" file.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the one PIN or pattern string (pattern cells as numbers, e.g. "1235") in "MyPreferences".
 */
public class PinStore {
    private static final String passwordKey = "password";

    /**
     * Returns null while nothing is stored.
     */
    public String getPassword(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString(passwordKey, null);
    }

    public void setPassword(Context context, String password) {
        // commit writes synchronously, so a getPassword right after already sees the new value.
        context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putString(passwordKey, password).commit();
    }
}
