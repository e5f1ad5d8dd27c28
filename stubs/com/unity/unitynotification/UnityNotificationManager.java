// Stand-in for Unity's mobile notifications plug-in: asks the system whether notifications are on,
// opens its settings, and keeps and logs the pending notifications instead of scheduling them.
package com.unity.unitynotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UnityNotificationManager {
    private static final String TAG = "UnityNotification";
    private static final Map<Integer, String> pending = new HashMap<>();

    public static boolean isNotificationEnabled(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public static void toNotificationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Only the id, delay, title and text are kept; sound, vibration, lights, icons, colour,
     * channel and actions are ignored here, unlike Unity's plug-in, which builds the system
     * notification from them.
     */
    public static void SetNotification(int id, long delayMs, String title, String text, String ticker,
                                       int sound, String soundName, int vibrate, int lights,
                                       String largeIcon, String smallIcon, int color,
                                       String packageName, String channel, Object actions) {
        String notification = "id " + id + " in " + delayMs + " ms: " + title + " - " + text;
        pending.put(id, notification);
        Log.d(TAG, "SetNotification " + notification);
    }

    public static void CancelPendingNotification(int id) {
        Log.d(TAG, "CancelPendingNotification " + id + " " + pending.remove(id));
    }

    /**
     * This stub only logs, unlike Unity's plug-in, which removes the notifications already on
     * display.
     */
    public static void ClearShowingNotifications() {
        Log.d(TAG, "ClearShowingNotifications");
    }
}
