// Stand-in for the TaurusX ad SDK (no ad network here): an ad's callbacks, each empty by default.
package com.taurusx.ads.core.api.listener;

public class SimpleAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
