/*
 * Posts one ongoing notification when the service is created and cancels it when the service is
 * destroyed. Both calls use a fixed id, so they refer to the same notification. On Android O and
 * later the channel is created before posting, because notifications there must belong to an
 * existing channel.
 */
package bth.com.applock.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zennolix.FirstSecretActivity;
import com.zennolix.R;

/**
 * Keeps a lasting notification that names the app and opens it when tapped, from onCreate until
 * onDestroy.
 */
public class BackgroundMainService extends Service {
    /**
     * The id shared by notify in onCreate and cancel in onDestroy.
     */
    static final int notificationId = 1;
    static final String channelId = "security";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from O on. IMPORTANCE_LOW shows the notification without a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens FirstSecretActivity.
        PendingIntent openApp = PendingIntent.getActivity(this, 0,
                new Intent(this, FirstSecretActivity.class), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.menu_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setContentIntent(openApp)
                .setOngoing(true);
        // setOngoing(true) above keeps the user from swiping this notification away while the
        // service runs.
        manager.notify(notificationId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        super.onDestroy();
    }
}
