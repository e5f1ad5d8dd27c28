// Stand-in for the TaurusX ad SDK (no ad network here): a banner that, once loaded, shows a plain
// solid block of its size.
package com.taurusx.ads.core.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.model.BannerAdSize;

public class BannerAdView extends View {
    private String adUnitId = "";
    private BannerAdSize adSize = BannerAdSize.BANNER_320_50;
    private SimpleAdListener listener = new SimpleAdListener();
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d("TaurusX", "BannerAdView loadAd " + adUnitId);
        post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdError("no ad unit id"));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.width * density));
            setMinimumHeight((int) (adSize.height * density));
            setBackgroundColor(Color.rgb(255, 152, 0));
            listener.onAdLoaded();
            listener.onAdShown();
        });
    }

    public void destroy() {
        destroyed = true;
        Log.d("TaurusX", "BannerAdView destroy " + adUnitId);
    }
}
