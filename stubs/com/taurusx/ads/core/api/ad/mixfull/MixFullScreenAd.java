// Stand-in for the TaurusX ad SDK (no ad network here): a full-screen ad. loadAd answers later on
// the main thread, loaded when a unit id is set, failed when it is empty; show plays it at once.
package com.taurusx.ads.core.api.ad.mixfull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;

public class MixFullScreenAd {
    protected static final String TAG = "TaurusX";
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected String adUnitId = "";
    protected SimpleAdListener listener = new SimpleAdListener();
    protected boolean ready;

    public MixFullScreenAd(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, getClass().getSimpleName() + " loadAd " + adUnitId);
        handler.post(() -> {
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdError("no ad unit id"));
            } else {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.d(TAG, getClass().getSimpleName() + " show " + adUnitId);
        listener.onAdShown();
        play();
        listener.onAdClosed();
    }

    protected void play() {
    }
}
