// Stand-in for the TaurusX ad SDK (no ad network here): a rewarded ad, loaded like the full-screen
// one; showing it plays the video to the end and grants the reward.
package com.taurusx.ads.core.api.ad;

import android.app.Activity;

import com.taurusx.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;

public class RewardedVideoAd extends MixFullScreenAd {
    private SimpleRewardedVideoAdListener rewardListener = new SimpleRewardedVideoAdListener();

    public RewardedVideoAd(Activity activity) {
        super(activity);
    }

    public void setAdListener(SimpleRewardedVideoAdListener listener) {
        super.setAdListener(listener);
        rewardListener = listener;
    }

    @Override
    protected void play() {
        rewardListener.onVideoStarted();
        rewardListener.onRewarded(new RewardItem());
        rewardListener.onVideoCompleted();
    }

    public static class RewardItem {
    }
}
