// Stand-in for the TaurusX ad SDK (no ad network here): its logger, handing on to android.util.Log.
package com.taurusx.ads.core.api.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
