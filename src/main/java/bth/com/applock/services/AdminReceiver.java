package bth.com.applock.services;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver that the settings' admin switch activates; its policies are in
 * res/xml/device_admin.xml.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
