/*
 * Concrete game activity that wires the BaseActivity hooks to ads, analytics, anti-addiction and
 * privacy screens. Through BaseActivity.onCreate, Init builds the anti-addiction callback and
 * calls PreInit, which schedules CheckPrivacy one second later. CheckPrivacy runs once,
 * initializes analytics and anti-addiction through InitAfterCheckPrivacy, whose StartGame sets up
 * EmbedSDK, crash reporting, the AdProxy and install and retention tracking, and then opens
 * SplashActivity for a result. Ad methods delegate to adProxy, which is null until StartGame runs.
 * Each Track overload sends the event to both MobclickAgent and AppLog.
 */
package com.jalbenor;

import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.bytedance.applog.AppLog;
import com.jalbenor.ads.AdProxy;
import com.nefarian.privacy.policy.PrivacyPolicyHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.CrashReport.UserStrategy;
import com.tgcenter.unified.sdk.api.TGCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import we.studio.embed.EmbedSDK;

public class RealActivity extends BaseActivity {
    static final String TAG = "modoo_toutiao";
    @Override
    public void ShowBanner(boolean autosize, String pos)
    {
        // autosize and pos are ignored; the proxy decides banner size and placement.
        adProxy.ShowBanner();
    }
    @Override
    public void HideBanner()
    {
        adProxy.HideBanner();
    }

    @Override
    public void ShowInterstitialAdForTag(String tag)
    {
        adProxy.ShowInterstitialAdForTag(tag);
    }
    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag)
    {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }
    @Override
    public void ShowIncentivizedAdForTag(String tag)
    {
        adProxy.ShowIncentivizedAdForTag(tag);
    }
    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag)
    {
        return adProxy.IsIncentivizedAdAvailableForTag(tag);
    }

    @Override
    public void Track(String eventName)
    {
        MobclickAgent.onEvent(this,eventName );
        AppLog.onEventV3(eventName);
    }
    @Override
    public void Track(String eventName, String label)
    {
        MobclickAgent.onEvent(this,eventName, label );
        AppLog.onEventV3(eventName);
    }
    @Override
    public void Track(String eventName, HashMap<String, String> map)
    {
        MobclickAgent.onEvent(this,eventName, map);

        // Entries are copied into a JSONObject for AppLog. A JSONException stops the copy at that
        // entry, but the event is still sent with the entries copied so far.
        JSONObject jsonObject=new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(),entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventName, jsonObject);
        // chapter_end is also reported to EmbedSDK as w_game_match.
        if(eventName.equals("chapter_end")){
            EmbedSDK.reportCustomEvent(this,"w_game_match",null);
        }
    }


    @Override
    public void UmengLevelStart(String level)
    {
        UMGameAgent.startLevel(level);
    }
    @Override
    public void UmengLevelFinish(String level)
    {
        UMGameAgent.finishLevel(level);
    }
    @Override
    public void UmengLevelFail(String level)
    {
        UMGameAgent.failLevel(level);
    }
    @Override
    public void UmengSetUserLevel(int level)
    {
        UMGameAgent.setPlayerLevel(level);
    }
    @Override
    public void ShowStaticInterstitialAdForTag(String tag)
    {
        // Static interstitials reuse the regular interstitial calls, so both kinds show and check
        // the same ad.
        adProxy.ShowInterstitialAdForTag(tag);
    }
    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String tag)
    {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    boolean isPreInit = false;
    boolean isInit = false;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the remaining seconds from the "time" extra, or 0 when the extra is absent.
            int time = intent.getIntExtra("time", 0);
            Log.d(TAG, "剩余： " + time + " 秒");
        }
    };
    @Override
    public void Login() {
    }

    /**
     * Request code for the SplashActivity launch in CheckPrivacy.
     */
    private static final int REQUEST_CODE = 777;
    private static final int REQUEST_CODE2 = 888;

    AdProxy adProxy;

    @Override
    public String GetChannel()
    {
        return "modoo";
    }
    AntiAddictionKit.AntiAddictionCallback protectCallBack ;
    boolean isInitAd = false;
    /**
     * isNeedCheckPrivacy is only ever assigned true, at declaration and in PreInit, so this method
     * and IsNeedShowAntiAddiction return true.
     */
    boolean IsNeedCheckPrivacy() {
        return this.isNeedCheckPrivacy;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng pause and resume are reported only once InitAfterCheckPrivacy has set isInit.
        if(isInit) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides the Umeng resume, a resume also reports w_retention whenever
        // AppUtils.TrackDay1Retention returns true.
        if(isInit) {
            MobclickAgent.onResume(this);
            if (AppUtils.TrackDay1Retention(this)) {
                EmbedSDK.reportCustomEvent(this, "w_retention", null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike pause and resume, this call is not gated on isInit.
        MobclickAgent.onKillProcess(this);
    }

    @Override
    protected void Init() {
        // The callback is created here but only registered in InitAfterCheckPrivacy through
        // AntiAddictionKit.init. Code 1000 logs the user out, 1010 shows a toast chosen by user
        // type, and the other listed codes only log.
        protectCallBack = new AntiAddictionKit.AntiAddictionCallback() {
            @Override
            public void onAntiAddictionResult(int code, String msg) {
                Log.d(TAG,"onAntiAddictionResult"+code+msg);
                switch (code) {
                    case 500://登录成功回调
                        Log.d("antiAddiction", "-----login success----");
                        break;
                    case 1000:
                        AntiAddictionKit.logout();
                        break;
                    case 1010://实名认证完成回调

                        int userType = AntiAddictionKit.getUserType(GetUDID());
                        // User type 4 gets the adult toast and types 1 to 3 get the minor toast; 0
                        // or negative values show nothing.
                        if (userType == 4) {
                            //成年用户不受时长限制
                            Toast.makeText(RealActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                        } else if (userType < 4 && userType > 0) {
                            Toast.makeText(RealActivity.this,"您是未成年人，已纳入防沉迷系统，每日时长不超过1.5小时", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("antiAddiction", "------real name success-----");
                        break;
                    case 1030://到达游戏时长限制回调
                        Log.d("antiAddiction", "------time limit-----");
                        break;
                    case 1500:
                        Log.d("config", "CALLBACK_CODE_USER_TYPE_CHANGED");
                        break;
                    case 2000:
                        Log.d("config", "AAK WINDOW SHOW");
                        break;
                    case 2500:
                        Log.d("config", "AAK WINDOW DISMISS");
                        break;
                }
            }
        };
        PreInit();
    }
    @Override
    public void ShowAntiAddction() {
        int userType = AntiAddictionKit.getUserType(GetUDID());
        // A type of 0 or below counts as unverified: the UDID is logged in with that type and
        // real-name entry opens. Any positive type shows an already-verified dialog whose button
        // only dismisses it.
        if (userType <= 0) {
            AntiAddictionKit.login(GetUDID(), userType);
            AntiAddictionKit.openRealName();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(RealActivity.this);
            builder.setTitle("提示");
            builder.setMessage("已实名认证");

            builder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            });

            builder.show();
        }
    }
    @Override
    public boolean IsNeedShowAntiAddiction() {
        return this.isNeedCheckPrivacy;
    }
    @Override
        public void  ShowPrivacy(int type)
    {
        // Type 1 opens the privacy policy and 2 the user agreement; other values do nothing.
        if(type ==1){
            new PrivacyPolicyHelper.Builder(this).build().jumpToPrivacyPolicy();
        }else if(type == 2)
        {
            new PrivacyPolicyHelper.Builder(this).build().jumpToUserAgreement();
        }
    }
    @Override
    public boolean IsNeedShowPrivacy()
    {
        return true;
    }
    @Override
    public boolean IsNeedShowLogout()
    {
        return true;
    }

    @Override
    public boolean IsNeedShowFeedBack()
    {
        return false;
    }

    @Override
    public boolean IsLeaderboardSupported()
    {
        return false;
    }

    @Override
    public void ShowLogout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认注销?你的游戏存档将被清空!");

        builder.setPositiveButton(getString(R.string.mt_title_confirm), (dialog, which) -> {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    // Logout clears the TGCenter cache, wipes app data, then finishes and removes
                    // every app task, so the game closes with its save data gone.
                    TGCenter.clearCache(this);
                    DataCleanManager.cleanApplicationData(this);

                    ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    List<AppTask> list = activityManager.getAppTasks();
                    for(AppTask task:list){
                        task.finishAndRemoveTask();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }
        });

        builder.setNegativeButton(getString(R.string.mt_title_cancel), (dialog, which) -> {
        });
        builder.show();
    }
    void DelayCheck()
    {
        // The task runs on the Timer's background thread, so CheckPrivacy is posted back to the UI
        // thread after the 1000 ms delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(()-> CheckPrivacy());
            }
        }, 1000 );
    }

    void InitAfterCheckPrivacy()
    {
        // isInit is set first so pause and resume start reporting to Umeng. UMConfigure.init
        // precedes the game agent and scenario setup, and anti-addiction is initialized with the
        // callback from Init before the game starts.
        this.isInit = true;
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        AntiAddictionKit.init(this, protectCallBack);
        StartGame();
    }
    public void CheckPrivacy()
    {
        // Only the first call proceeds; later calls, including public ones, return at once.
        if(this.isCheckPrivacy){
            return;
        }
        this.isCheckPrivacy = true;

        runOnUiThread(()->  {
            InitAfterCheckPrivacy();
            // SplashActivity opens only after the SDKs and StartGame have run.
            Intent intent = new Intent(this, SplashActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

    }
    @Override
    public void QuitApp() {
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list is read when the dialog is built. Confirming finishes and removes each
        // task, closing the app, while Cancel only dismisses.
        List<AppTask> list = activityManager.getAppTasks();
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);

        alertbBuilder.setTitle(getString(R.string.mt_title_message));  //设置对话框 标题
        alertbBuilder.setMessage(getString(R.string.mt_title_quit)); //设置显示的内容

        alertbBuilder.setNegativeButton(getString(R.string.mt_title_cancel), null);
        // 设置确定按扭
        alertbBuilder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        for(AppTask task:list){
                            task.finishAndRemoveTask();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }

            }
        });
        alertbBuilder.show();
    }
    void StartGame()
    {
        // Runs once per activity instance, so the SDKs and AdProxy are never set up twice.
        if(this.isStartGame){
            return;
        }

        this.isStartGame = true;

        List<String> list = new ArrayList<>();
        list.add("w_ad_imp");

        // The whitelist holds the single event w_ad_imp and is set before EmbedSDK.init.
        EmbedSDK.setWhitelist(list);
        EmbedSDK.getInstance().enableUmeng(true).enableFireBase(false).enableDebugMode(false).init(getApplication());

        UserStrategy strategy = new UserStrategy(this);

        // The Bugly app id comes from manifest meta-data. If it is missing, GetMetaString's "" or
        // "not found!" is passed through as is.
        CrashReport.initCrashReport(getApplicationContext(), GetMetaString("buglyAppId"), false, strategy);

        // adProxy is assigned only here, so ad calls before StartGame would dereference null.
        adProxy = new AdProxy();
        adProxy.InitAdSdk(this);
        AppUtils.TrackInstall(this);
        if(AppUtils.TrackDay1Retention(this)){
            EmbedSDK.reportCustomEvent(this,"w_retention",null);
        }
        // APP_START goes through Track, so it reaches both MobclickAgent and AppLog.
        Track("APP_START");
    }
    void PreInit()
    {
        // PreInit only sets flags and schedules the delayed check, so onCreate returns before any
        // SDK starts.
        this.isPreInit = true;
        this.isNeedCheckPrivacy = true;
        DelayCheck();
    }
    boolean isNeedCheckPrivacy = true;
    boolean isCheckPrivacy = false;
    boolean isStartGame = false;
}
