/*
 * Manages one bottom banner overlaid on an activity. InitAd inflates banner_layout once, adds it
 * on top of the activity's content, and keeps the banner_bottom frame as the container; it also
 * stores the activity and unit id used later. Each ShowBanner destroys any current banner and
 * loads a fresh 320x50 BannerAdView into that container, and HideBanner removes and destroys it.
 * All view work goes through runOnUiThread, so once InitAd has run, callers may invoke these
 * methods from any thread.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalbenor.R;
import com.taurusx.ads.core.api.ad.BannerAdView;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.model.BannerAdSize;

public class BannerAd {
    private static final String TAG = "BannerAd";
    boolean isBannerShow = false;
    private BannerAdView mBannerAd;
    private String id;
    private Activity theActivity;
    private FrameLayout mBottomBannerContainer;
    static boolean isDebugable;

    public void InitAd(String _id, Activity activity) {
        // Inflate and attach only on the first InitAd; later calls keep the first container.
        if(mBottomBannerContainer == null) {
            // The layout is inflated with no parent, so the explicit WRAP_CONTENT params below
            // decide how addContentView lays it out.
            RelativeLayout bannerLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.banner_layout, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            activity.addContentView(bannerLayout, layoutParams);
            // Looked up on the activity after the overlay is added, so banner_bottom must be a
            // view inside banner_layout.
            mBottomBannerContainer = activity.findViewById(R.id.banner_bottom);
        }
        theActivity = activity;
        id = _id;
    }

    public void ShowBanner() {
        // The hide is requested before the new banner is built. On the UI thread, runOnUiThread
        // runs each block at once; elsewhere it posts them in order. Either way, the old view is
        // destroyed before its replacement is added.
        HideBanner();
        theActivity.runOnUiThread(() -> {
            mBottomBannerContainer.removeAllViews();
            mBannerAd = new BannerAdView(theActivity);
            mBannerAd.setAdUnitId(id);
            mBannerAd.setAdSize(BannerAdSize.BANNER_320_50);
            mBannerAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "banner onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    Log.d(TAG, "onAdFailedToLoad: " + error.toString());
                }

                @Override
                public void onAdShown() {
                    Log.d(TAG, "banner onAdShown");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "banner onAdClosed");
                }

            });
            mBottomBannerContainer.addView(mBannerAd);
            mBannerAd.loadAd();
        });
    }

    public void HideBanner() {
        theActivity.runOnUiThread(() -> {
            // Guarded on mBannerAd, so hiding when no banner exists does nothing and repeated
            // hides have no further effect.
            if (mBannerAd != null) {
                isBannerShow = false;
                mBottomBannerContainer.removeAllViews();
                mBottomBannerContainer.setBackgroundColor(Color.TRANSPARENT);
                mBannerAd.destroy();
                mBannerAd = null;
            }
        });
    }

    /**
     * Converts dp to pixels, rounding half up: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0,
     * which casts to 138.
     */
    int dip2px(float dpValue) {
        final float scale = theActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
