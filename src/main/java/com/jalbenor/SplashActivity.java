/*
 * Shows a full-screen splash ad inside the layout container and closes the activity when the ad is
 * done. The ad unit id comes from the app's manifest meta-data under "SplashId". A 5000 ms handler
 * task finishes the activity if nothing loads in time. A successful load cancels that task, so the
 * ad stays until it is closed, while a load failure or a close sets RESULT_OK and finishes at
 * once. Back presses are swallowed for the whole life of the activity.
 */
package com.jalbenor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.taurusx.ads.core.api.ad.SplashAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.newapi.SplashAdListener;
import com.taurusx.ads.core.api.model.ILineItem;
import com.taurusx.ads.core.api.utils.LogUtil;

public class SplashActivity extends FragmentActivity {
    private final String TAG = "SplashActivity";

    private SplashAd mSplashAd;
    private FrameLayout mContainer;
    private Handler mExitHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContainer = findViewById(R.id.layout_container);
        initSplash();
        mExitHandler = new Handler();
        // Timeout fallback: if neither onAdLoaded nor onAdFailedToLoad clears this handler's queue
        // within 5 s, the activity finishes without setResult being called.
        mExitHandler.postDelayed(() -> {
            finish();
        }, 5000);
    }

    private void initSplash() {
        mSplashAd = new SplashAd(this);
        mSplashAd.setAdUnitId(GetMetaString("SplashId"));
        mSplashAd.setContainer(mContainer);
        mSplashAd.setBottomText(getString(R.string.app_name), "");
        mSplashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                LogUtil.d(TAG, "onAdLoaded: " + iLineItem.getName());
                // A null token removes every pending callback on this handler, which cancels the 5
                // s timeout. From here the activity stays open until onAdClosed (or a failure)
                // finishes it.
                mExitHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                LogUtil.d(TAG, "onAdShown: " + iLineItem.getName());
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                LogUtil.d(TAG, "onAdClicked: " + iLineItem.getName());
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
                LogUtil.d(TAG, "onAdSkipped: " + lineItem.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + adError);
                // The timeout is cancelled first so the delayed task does not run after this
                // finish.
                mExitHandler.removeCallbacksAndMessages(null);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                LogUtil.d(TAG, "onAdClosed: " + iLineItem.getName());
                setResult(RESULT_OK);
                finish();
            }
        });
        mSplashAd.loadAd();
    }

    /**
     * Reads the application's manifest meta-data. It returns the value's toString() if the key is
     * present, an empty string if the key is absent, and "not found!" if the lookup throws. For
     * example, it throws a NullPointerException when the app declares no meta-data and metaData is
     * null.
     */
    public String GetMetaString(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if(value != null){
                return value.toString();
            }
        } catch (Exception e) {
            return "not found!";
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash is shown
    }

}
