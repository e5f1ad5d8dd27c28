// Stand-in for the TaurusX ad SDK (no ad network here): a splash ad's callbacks.
package com.taurusx.ads.core.api.listener.newapi;

import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.model.ILineItem;

public interface SplashAdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdSkipped(ILineItem lineItem);

    void onAdFailedToLoad(AdError adError);

    void onAdClosed(ILineItem lineItem);
}
