/*
 * Keeps one rewarded video loaded and forwards its lifecycle to Unity: video start, click, reward
 * and close each send a message through AppUtils.SendMessageToUnity. Readiness is tracked only
 * through listener callbacks, in isRewardVideoLoad. Alongside it, isRewardVideoLoading marks a
 * load in flight and mRewardVideoLoadTimer marks a pending delayed load. LoadRewardVideoAd checks
 * these before calling the SDK. Load and reward failures retry after 5 s, and a close schedules
 * the next load after 100 ms. InitAd creates the SDK object and starts the first load, so it must
 * come before every other call.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.jalbenor.AppUtils;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    private RewardedVideoAd rewardedVideoAd;
    private boolean isRewardVideoLoading = false;
    private boolean isRewardVideoLoad = false;
    private Timer mRewardVideoLoadTimer;
    String id;
    private Activity theActivity;
    /**
     * Static, so InitAd on any instance turns on debug logging for all of them.
     */
    static boolean isDebugable;

    public void InitAd(String _id, Activity activity) {
        isDebugable = true;
        id = _id;
        theActivity = activity;
        rewardedVideoAd = new RewardedVideoAd(theActivity);
        rewardedVideoAd.setAdUnitId(id);
        rewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "rewardVideo onAdLoaded");
                // Ready: clears the loading flag and drops any pending timer so it cannot start
                // another load.
                isRewardVideoLoad = true;
                isRewardVideoLoading = false;
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                Log.d(TAG, "rewardVideo onAdFailedToLoad: " + error.toString());
                isRewardVideoLoading = false;
                isRewardVideoLoad = false;
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
                // Flags and timer were just reset, so this always schedules a retry 5000 ms out on
                // a new Timer.
                LoadRewardVideoAd(5000, false);
            }

            @Override
            public void onAdShown() {
                Log.d(TAG, "rewardVideo onAdShown" + id);
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "rewardVideo onAdClicked");
                AppUtils.SendMessageToUnity("callback_didClickAdWithTag", "");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "rewardVideo onAdClosed");
                AppUtils.SendMessageToUnity("callback_didHideAdWithTag", "");
                // Both flags are cleared first so the guards at the top of LoadRewardVideoAd
                // cannot turn the next load into a no-op.
                isRewardVideoLoading = false;
                isRewardVideoLoad = false;
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
                // Load the next reward video
                LoadRewardVideoAd(100, true);
            }

            @Override
            public void onVideoStarted() {
                Log.d(TAG, "rewardVideo onVideoStarted");
                AppUtils.SendMessageToUnity("callback_didShowAdWithTag", "");
                // From the start of playback the flag is false, so IsIncentivizedAdAvailable
                // reports false and requests a forced load while this ad is still open.
                isRewardVideoLoad = false;
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "rewardVideo onVideoCompleted");
            }

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                Log.d(TAG, "rewardVideo onRewarded");
                // Unity's completion message is tied to the SDK's reward grant rather than to
                // onVideoCompleted, which only logs.
                AppUtils.SendMessageToUnity("callback_didCompleteAdWithTag", "");
            }

            @Override
            public void onRewardFailed() {
                Log.d(TAG, "rewardVideo onRewardFailed");
                // Same reset as a load failure, followed by a non-forced retry; the timer is
                // nulled here, so the 5 s retry is always scheduled.
                isRewardVideoLoading = false;
                isRewardVideoLoad = false;
                if (mRewardVideoLoadTimer != null) {
                    mRewardVideoLoadTimer.cancel();
                    mRewardVideoLoadTimer = null;
                }
                // Load the next reward video
                LoadRewardVideoAd(5000, false);
            }
        });

        LoadRewardVideoAd(0, false);
    }

    public void ShowIncentivizedAd() {// 需要显示广告
        // The flag is read and cleared on the caller's thread before show is posted, so this same
        // ad is not shown twice.
        if (isRewardVideoLoad) {
            isRewardVideoLoad = false;
            theActivity.runOnUiThread(() -> {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.show(theActivity);
                } else {
                    LoadRewardVideoAd(0, true);
                }
            });
        } else {
            // If no ad is ready, nothing is shown on this call; a forced load starts, replacing
            // any pending timer, so a later call can succeed.
            LoadRewardVideoAd(0, true);
        }
    }

    public boolean IsIncentivizedAdAvailable() {
        // Trusts the callback-driven flag instead of asking the SDK, and any false answer also
        // triggers a forced immediate load. Example: during a pending 5 s retry, this call cancels
        // the timer and loads at once.
        if (!isRewardVideoLoad) {
            LoadRewardVideoAd(0, true);
        }
        return isRewardVideoLoad;
    }

    // 载入广告
    private void LoadRewardVideoAd(int delayInMs, boolean force) {
        // 如果广告已经准备显示，直接返回
        if (isRewardVideoLoad) return;
        // 如果广告正在加载中，直接返回
        if (isRewardVideoLoading) return;

        // A pending timer blocks non-forced calls, so repeated failures do not stack retries.
        // Forced calls cancel the timer and go on with their own delay.
        if (mRewardVideoLoadTimer != null) {
            if (!force) {
                return;// 定时器已经启动，不再重新开始
            } else {
                mRewardVideoLoadTimer.cancel();
                mRewardVideoLoadTimer = null;
            }
        }
        if (delayInMs > 0) {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd delayTime:" + delayInMs);
            }
            mRewardVideoLoadTimer = new Timer();
            TimerTask adLoadTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's thread, so the actual load is posted back to
                    // the UI thread.
                    theActivity.runOnUiThread(() -> {
                        RealLoadRewardVideoAd();
                    });
                }
            };
            mRewardVideoLoadTimer.schedule(adLoadTimerTask, delayInMs);
        } else {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd");
            }
            RealLoadRewardVideoAd();
        }

    }

    private void RealLoadRewardVideoAd() {
        if (isDebugable) {
            Log.d(TAG, "RealLoadRewardVideoAd");
        }
        // Set before loadAd, so load requests return early until onAdLoaded, onAdFailedToLoad,
        // onAdClosed or onRewardFailed clears the flag.
        isRewardVideoLoading = true;
        rewardedVideoAd.loadAd();
    }

    public void InitAd(String id, int type, Activity activity) {
    }
}
