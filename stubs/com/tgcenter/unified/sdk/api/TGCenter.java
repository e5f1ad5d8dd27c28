// Stand-in for TGCenter (the publisher's SDK hub, not served): logs its init and answers whether
// the user agreed to the privacy policy in the privacy-policy dialog, which keeps that answer.
package com.tgcenter.unified.sdk.api;

import android.content.Context;
import android.util.Log;

public class TGCenter {
    public static void init(Context context, InitConfig config) {
        Log.d("TGCenter", "init channel " + config.channel + " debug " + config.debugMode);
    }

    public static boolean isUserAgreePolicy(Context context) {
        return context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).getBoolean("agree", false);
    }

    public static void clearCache(Context context) {
        context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).edit().clear().apply();
        Log.d("TGCenter", "clearCache");
    }
}
