// Stand-in for Unity's UnityPlayer (the engine is not part of this project): a message sent to a
// Unity GameObject is only logged, so that a run shows what the game is told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String data) {
        Log.d("Unity", gameObject + "." + method + "(" + data + ")");
    }
}
