// Stand-in for Unity's UnityPlayerActivity (the engine is not part of this project): a plain
// Activity that shows no game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
