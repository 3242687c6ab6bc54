/*
 * Checks two pieces of the services package. BackgroundMainService keeps one ongoing notification,
 * titled with the app name and opening FirstSecretActivity, for exactly as long as it runs.
 * AdminReceiver is declared with BIND_DEVICE_ADMIN and with a policy that includes force-lock.
 */
package bth.com.applock.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zennolix.FirstSecretActivity;
import com.zennolix.R;
import com.zennolix.lockscreen.AppSettings;
import com.zennolix.lockscreen.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndAdminTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the settings singletons so each test starts from fresh preferences.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
    }

    @Test
    public void notificationLastsWhileServiceRunsAndOpensApp() {
        ServiceController<BackgroundMainService> service =
                Robolectric.buildService(BackgroundMainService.class).create().startCommand(0, 1);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is showing once the service has started.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the service
        // runs.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(context.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A tap sends the notification's saved intent to FirstSecretActivity.
        assertEquals(FirstSecretActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
        service.destroy();
        // Destroying the service removes its notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void adminReceiverIsDeclaredWithItsPolicy() throws Exception {
        ComponentName admin = new ComponentName(context, AdminReceiver.class);
        // DeviceAdminInfo takes the receiver as a ResolveInfo, so the receiver's ActivityInfo,
        // meta-data included, is wrapped in one.
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = context.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        // The receiver must be guarded by BIND_DEVICE_ADMIN, or the admin declaration is rejected.
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, resolve.activityInfo.permission);
        // Parses the policy file the way the system does.
        assertTrue(new DeviceAdminInfo(context, resolve).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
        // MainScreenTest.settingsRowsWork activates it from the settings' admin row.
    }
}
