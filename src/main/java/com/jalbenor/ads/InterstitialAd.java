/*
 * Keeps one mixed full-screen ad loaded, reloading it after each close or failure, and reports
 * show, click and hide events to Unity through AppUtils.SendMessageToUnity. Three pieces of state
 * work together: isInterstitialAdLoad means an ad is ready, isInterstitialAdLoading means a loadAd
 * call is in flight, and mInterstitialLoadTimer means a delayed load is pending.
 * LoadFullScreenVideoAd checks them in that order before loading, and the SDK listener callbacks
 * reset them. InitAd must be called before anything else, because it creates the ad and starts the
 * first load.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.jalbenor.AppUtils;
import com.taurusx.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String id;
    private Activity theActivity;
    private boolean isInterstitialAdLoading = false;
    private boolean isInterstitialAdLoad = false;
    private MixFullScreenAd mInterstitialAd = null;
    private Timer mInterstitialLoadTimer;
    static boolean isDebugable;

    public void InitAd(String id, Activity activity) {
        // Static, so this turns on debug logging for every InterstitialAd instance.
        isDebugable = true;
        theActivity = activity;
        this.id = id;
        mInterstitialAd = new MixFullScreenAd(activity);
        mInterstitialAd.setAdUnitId(id);
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "FullScreenVideo onFullScreenVideoAdLoad");
                isInterstitialAdLoad = true;
                isInterstitialAdLoading = false;
                // A completed load cancels any retry still scheduled, so a pending timer does not
                // start another load later.
                if (mInterstitialLoadTimer != null) {
                    mInterstitialLoadTimer.cancel();
                    mInterstitialLoadTimer = null;
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                Log.d(TAG, "onAdFailedToLoad: " + error.toString());
                isInterstitialAdLoad = false;
                isInterstitialAdLoading = false;
                if (mInterstitialLoadTimer != null) {
                    mInterstitialLoadTimer.cancel();
                    mInterstitialLoadTimer = null;
                }
                // Both flags and the timer were just cleared, so this always schedules a fresh
                // retry 5000 ms out.
                LoadFullScreenVideoAd(5000, false);
            }

            @Override
            public void onAdShown() {
                Log.d(TAG, "FullScreenVideo onAdShow");
                AppUtils.SendMessageToUnity("callback_didShowAdWithTag", "");
                isInterstitialAdLoad = false;// 广告显示，重置广告标志。
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "FullScreenVideo onAdVideoBarClick");
                AppUtils.SendMessageToUnity("callback_didClickAdWithTag", "");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "FullScreenVideo onAdClose");
                AppUtils.SendMessageToUnity("callback_didHideAdWithTag", "");
                // Forced immediate reload after a close. ShowInterstitialAd and onAdShown have
                // already cleared the ready flag, so the first early return in
                // LoadFullScreenVideoAd does not block this reload.
                LoadFullScreenVideoAd(0, true);
            }
        });
        LoadFullScreenVideoAd(0, false);
    }

    public void ShowInterstitialAd() {
        // If no ad is ready, nothing is shown on this call; a forced load is requested so that a
        // later call can succeed.
        if (mInterstitialAd == null || !isInterstitialAdLoad) {
            LoadFullScreenVideoAd(0, true);
            return;
        }
        isInterstitialAdLoad = false;// 广告显示，重置广告标志。
        // The ready flag is cleared on the caller's thread before the show is posted, so the same
        // ad is not shown twice.
        theActivity.runOnUiThread(() -> {
            mInterstitialAd.show(theActivity);
        });
    }

    public boolean IsInterstitialAdAvailable() {
        // Refreshes the flag from the SDK's isReady() rather than relying only on the callbacks,
        // then starts a forced load when the SDK reports no ad.
        isInterstitialAdLoad = mInterstitialAd.isReady();
        if (!isInterstitialAdLoad) {
            LoadFullScreenVideoAd(0, true);
        }
        return isInterstitialAdLoad;
    }

    /**
     * 加载广告
     **/

    private void LoadFullScreenVideoAd(int delayInMs, boolean force) {
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 1");
        }
        // 如果广告已经准备显示，直接返回
        if (isInterstitialAdLoad) return;
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 2");
        }
        // 如果广告正在加载中，直接返回
        if (isInterstitialAdLoading) return;
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 3");
        }
        // A pending timer blocks non-forced requests, while a forced request cancels the timer and
        // loads on its own delay. Example: after a failure schedules a 5 s retry,
        // IsInterstitialAdAvailable calls (0, true), which cancels that timer and loads
        // immediately.
        if (mInterstitialLoadTimer != null) {
            if (!force) {
                return;// 定时器已经启动，不再重新开始
            } else {
                mInterstitialLoadTimer.cancel();
                mInterstitialLoadTimer = null;
            }
        }
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 4");
        }
        if (delayInMs > 0) {
            if (isDebugable) {
                Log.d(TAG, "LoadFullScreenVideoAd delayTime:" + delayInMs);
            }
            mInterstitialLoadTimer = new Timer();
            TimerTask adLoadTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the load is handed back to the
                    // UI thread.
                    theActivity.runOnUiThread(() -> {
                        RealLoadFullScreenVideoAd();
                    });
                }
            };
            mInterstitialLoadTimer.schedule(adLoadTimerTask, delayInMs);
        } else {
            if (isDebugable) {
                Log.d(TAG, "LoadFullScreenVideoAd");
            }
            RealLoadFullScreenVideoAd();
        }
    }


    private void RealLoadFullScreenVideoAd() {
        // Set before loadAd, so every LoadFullScreenVideoAd call returns early until onAdLoaded or
        // onAdFailedToLoad clears the flag. After a timed load starts, mInterstitialLoadTimer also
        // stays non-null until one of those callbacks clears it.
        isInterstitialAdLoading = true;
        mInterstitialAd.loadAd();
    }

    public void InitAd(String id, int type, Activity activity) {
    }
}
