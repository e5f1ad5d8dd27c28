// Stand-in for the TaurusX ad SDK (no ad network here): why an ad failed to load.
package com.taurusx.ads.core.api.listener;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
