// Stand-in for the TaurusX ad SDK (no ad network here): a rewarded ad's callbacks, each empty by
// default.
package com.taurusx.ads.core.api.listener;

import com.taurusx.ads.core.api.ad.RewardedVideoAd;

public class SimpleRewardedVideoAdListener extends SimpleAdListener {
    public void onVideoStarted() {
    }

    public void onVideoCompleted() {
    }

    public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
    }

    public void onRewardFailed() {
    }
}
