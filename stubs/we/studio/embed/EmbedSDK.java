// Stand-in for the publisher's EmbedSDK analytics (not served): keeps its settings and logs each
// custom event.
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class EmbedSDK {
    private static final String TAG = "EmbedSDK";
    private static final EmbedSDK instance = new EmbedSDK();
    private boolean umeng;
    private boolean fireBase;
    private boolean debugMode;

    public static EmbedSDK getInstance() {
        return instance;
    }

    public EmbedSDK enableUmeng(boolean enable) {
        umeng = enable;
        return this;
    }

    public EmbedSDK enableFireBase(boolean enable) {
        fireBase = enable;
        return this;
    }

    public EmbedSDK enableDebugMode(boolean enable) {
        debugMode = enable;
        return this;
    }

    public void init(Application application) {
        Log.d(TAG, "init umeng " + umeng + " firebase " + fireBase + " debug " + debugMode);
    }

    public static void setWhitelist(List<String> events) {
        Log.d(TAG, "setWhitelist " + events);
    }

    public static void reportCustomEvent(Context context, String event, Map<String, String> params) {
        Log.d(TAG, event + " " + params);
    }
}
