// Stand-in for the TaurusX ad SDK (no ad network here): a splash ad. loadAd answers later on the
// main thread; a loaded ad shows a plain placeholder with its bottom text in the container and
// closes by itself after 3 s.
package com.taurusx.ads.core.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.newapi.SplashAdListener;
import com.taurusx.ads.core.api.model.ILineItem;

public class SplashAd {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private ViewGroup container;
    private String bottomText = "";
    private SplashAdListener listener;

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBottomText(String title, String desc) {
        bottomText = title + "\n" + desc;
    }

    public void setADListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("TaurusX", "SplashAd loadAd " + adUnitId);
        ILineItem lineItem = () -> adUnitId;
        handler.post(() -> {
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdError("no ad unit id"));
                return;
            }
            listener.onAdLoaded(lineItem);
            TextView placeholder = new TextView(activity);
            placeholder.setText(bottomText);
            placeholder.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(33, 150, 243));
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShown(lineItem);
            handler.postDelayed(() -> listener.onAdClosed(lineItem), 3000);
        });
    }
}
