// Stand-in for AntiAddictionKit (a sign-in and real-name service, not served): keeps each user's
// type and answers with the kit's result codes; its real-name window is not drawn.
package com.antiaddiction.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionKit {
    private static final Map<String, Integer> userTypes = new HashMap<>();
    private static AntiAddictionCallback callback;
    private static String user;

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int code, String msg);
    }

    public static void init(Activity activity, AntiAddictionCallback antiAddictionCallback) {
        callback = antiAddictionCallback;
    }

    public static void login(String userId, int userType) {
        user = userId;
        userTypes.put(userId, userType);
        callback.onAntiAddictionResult(500, "login success");
    }

    public static int getUserType(String userId) {
        Integer type = userTypes.get(userId);
        return type == null ? 0 : type;
    }

    public static void openRealName() {
        Log.d("AntiAddictionKit", "openRealName " + user);
        callback.onAntiAddictionResult(2000, "window show");
    }

    public static void logout() {
        userTypes.remove(user);
        user = null;
    }
}
