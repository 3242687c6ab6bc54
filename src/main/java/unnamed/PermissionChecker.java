/*
 * Requests READ_PHONE_STATE only while it is not yet granted, so calling check again after a grant
 * does nothing; the user's answer comes back to the activity's permission-result callback with
 * request code 1.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks at run time for the phone state, which the lock screen's call handling reads.
 */
public class PermissionChecker {
    public void check(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }
}
