// Stand-in for Umeng's game add-on (not served): logs each level call and hands it on to the
// served MobclickAgent as an event named after the call, with the level as its label.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    private static Context context;

    public static void init(Context theContext) {
        context = theContext.getApplicationContext();
    }

    public static void startLevel(String level) {
        event("startLevel", level);
    }

    public static void finishLevel(String level) {
        event("finishLevel", level);
    }

    public static void failLevel(String level) {
        event("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        event("setPlayerLevel", String.valueOf(level));
    }

    private static void event(String name, String level) {
        Log.d("UMGameAgent", name + " " + level);
        MobclickAgent.onEvent(context, name, level);
    }
}
