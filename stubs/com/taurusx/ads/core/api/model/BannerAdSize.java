// Stand-in for the TaurusX ad SDK (no ad network here): a banner's size in dp.
package com.taurusx.ads.core.api.model;

public enum BannerAdSize {
    BANNER_320_50(320, 50);

    public final int width;
    public final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
