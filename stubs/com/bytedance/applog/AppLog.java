// Stand-in for ByteDance's AppLog analytics (not served): logs each event with its params.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    public static void onEventV3(String event) {
        Log.d("AppLog", event);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", event + " " + params);
    }
}
