/*
 * Single entry point that sets up the ad SDK and routes show and availability calls to one banner,
 * one interstitial, and one or two rewarded-video wrappers. InitAdSdk must run first. It
 * initialises TGCenter with the "UMENG_CHANNEL" meta-data value, then builds each wrapper with the
 * unit id read from meta-data ("RewardId", "RewardId2", "FullVideoId", "BannerId"). The rewarded
 * calls use the second slot only as a fallback when the first is not ready. The banner and
 * availability methods return early or report false until initialisation has completed.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.jalbenor.AppUtils;
import com.tgcenter.unified.sdk.api.InitConfig;
import com.tgcenter.unified.sdk.api.TGCenter;

public class AdProxy {
    private static final String TAG = "AdProxy";
    /**
     * Set only at the end of InitAdSdk, so a second call is ignored and the guarded methods stay
     * inert until every wrapper exists.
     */
    private boolean isAdSdkInit = false;
    private RewardVideoAd rewardVideoAd;
    private RewardVideoAd rewardVideoAd2;
    private InterstitialAd interstitialAd;
    private BannerAd bannerAd;
    static boolean isDebugable;

    public void InitAdSdk(Activity theActivity){
        if(isAdSdkInit)
            return;
        // Static and shared across instances; once set, it enables the debug logs in the rewarded
        // methods.
        isDebugable = true;
        String channel = AppUtils.GetMetaString(theActivity, "UMENG_CHANNEL");
        TGCenter.init(theActivity, InitConfig.newBuilder().setDebugMode(false).setChannel(channel).build());
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.InitAd(AppUtils.GetMetaString(theActivity, "RewardId"), theActivity);
        String rewardId2 = AppUtils.GetMetaString(theActivity, "RewardId2");
        // The second rewarded slot is created only when "RewardId2" is non-empty, so every use of
        // rewardVideoAd2 checks it for null first.
        if(!rewardId2.isEmpty()) {
            rewardVideoAd2 = new RewardVideoAd();
            rewardVideoAd2.InitAd(rewardId2, theActivity);
        }
        interstitialAd = new InterstitialAd();
        interstitialAd.InitAd(AppUtils.GetMetaString(theActivity, "FullVideoId"), theActivity);
        bannerAd = new BannerAd();
        bannerAd.InitAd(AppUtils.GetMetaString(theActivity, "BannerId"), theActivity);
        isAdSdkInit = true;
    }

    public void ShowBanner(){
        if(!isAdSdkInit)
            return;
        if(bannerAd != null) {
            bannerAd.ShowBanner();
        }
    }

    public void HideBanner(){
        if(!isAdSdkInit)
            return;
        if(bannerAd != null) {
            bannerAd.HideBanner();
        }
    }

    public void ShowInterstitialAd(){
        interstitialAd.ShowInterstitialAd();
    }

    public void ShowInterstitialAdForTag(String tag){
        interstitialAd.ShowInterstitialAd();
    }

    public boolean IsInterstitialAdAvailable(){
        if(!isAdSdkInit)
            return false;
        return interstitialAd.IsInterstitialAdAvailable();
    }

    public boolean IsInterstitialAdAvailableForTag(String tag){
        if(!isAdSdkInit)
            return false;
        return interstitialAd.IsInterstitialAdAvailable();
    }

    public void ShowIncentivizedAd(){
        rewardVideoAd.ShowIncentivizedAd();
    }

    public void ShowIncentivizedAdForTag(String tag){
        if(isDebugable) {
            Log.d(TAG, "ShowIncentivizedAdForTag" + tag);
        }
        // Asking the primary slot whether it is ready also starts a forced reload of it when it is
        // not. So an unready primary begins loading while the secondary, if configured, is asked
        // to show this time.
        if(rewardVideoAd.IsIncentivizedAdAvailable()) {
            rewardVideoAd.ShowIncentivizedAd();
        }
        else {
            if(rewardVideoAd2 != null) {
                rewardVideoAd2.ShowIncentivizedAd();
            }
        }
    }

    public boolean IsIncentivizedAdAvailable(){
        if(isDebugable) {
            Log.d(TAG, "IsIncentivizedAdAvailable");
        }
        if(!isAdSdkInit)
            return false;
        // Returns true for the first ready slot. If the primary is unready and there is no second
        // slot, the result is false, although the primary check has already queued a reload.
        if(rewardVideoAd.IsIncentivizedAdAvailable()) {
            return true;
        }
        else {
            if(rewardVideoAd2 != null) {
                return rewardVideoAd2.IsIncentivizedAdAvailable();
            }
            return false;
        }
    }

    public boolean IsIncentivizedAdAvailableForTag(String tag){
        if(isDebugable) {
            Log.d(TAG, "IsIncentivizedAdAvailableForTag" + tag);
        }
        if(!isAdSdkInit)
            return false;
        if(rewardVideoAd.IsIncentivizedAdAvailable()) {
            return true;
        }
        else {
            if(rewardVideoAd2 != null) {
                return rewardVideoAd2.IsIncentivizedAdAvailable();
            }
            return false;
        }
    }
}
