package com.jalbenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Calendar;

/**
 * Static helpers shared by the activities and the ad wrappers.
 */
public class AppUtils {
    public static void SendMessageToUnity(String method, String data) {
        BaseActivity.SendMessageToUnity(method, data);
    }

    /**
     * Same contract as BaseActivity.GetMetaString: "" for an absent key, "not found!" when the
     * lookup throws.
     */
    public static String GetMetaString(Context context, String key) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "not found!";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Remembers the time of the first start; later calls keep it.
     */
    public static void TrackInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (!prefs.contains("installTime")) {
            prefs.edit().putLong("installTime", System.currentTimeMillis()).apply();
        }
    }

    /**
     * True once, when called on the calendar day after the first start.
     */
    public static boolean TrackDay1Retention(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (!prefs.contains("installTime") || prefs.getBoolean("day1Tracked", false)) {
            return false;
        }
        Calendar day1 = Calendar.getInstance();
        day1.setTimeInMillis(prefs.getLong("installTime", 0));
        day1.add(Calendar.DAY_OF_YEAR, 1);
        Calendar today = Calendar.getInstance();
        if (day1.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || day1.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        prefs.edit().putBoolean("day1Tracked", true).apply();
        return true;
    }
}
