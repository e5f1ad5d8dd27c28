/*
 * Abstract base for the Unity game activity, offering public entry points for ads, event tracking,
 * sharing, e-mail, local notifications, a device id and vibration, plus SendMessageToUnity for
 * calls back into the game. Most feature hooks return false or do nothing, so a subclass overrides
 * only what its channel supports, while ads, tracking, channel, login and Init are abstract.
 * onCreate starts UBridge and then calls Init, so subclass setup runs after the Unity player
 * activity has been created. The local-notification methods share the id counter and the enable
 * flag, so RegisterLocalNotification must run before AddLocalNotification will schedule anything.
 */
package com.jalbenor;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity.unitynotification.UnityNotificationManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {
    // Send Message to Unity Object.
    /*------------------------------------------------------------------------**\
    ** 发送消息给Unity中的对象.
    **
    ** Unity 主要的容器对象是场景中的 GameObject, 因此我们发送消息时, 也要发送给指定的 GameObject.
    **
    ** 此处方法为将消息发送给 mtApplication 单件
    ** 所以一般来说我们编写的逻辑类要实现 Awake 方法, 以免游戏进启动时, Unity 所需要的类还没有初始化
    ** 在 Unity 收到消息时, 单件对象还没初始化, 直接调用会导致错误.
    **
    ** param: method 要发送的消息名(方法名)
    ** param: data 发送的参数
    \*------------------------------------------------------------------------*/
    public static void SendMessageToUnity(String method, String data) {
        // The receiving object name is fixed, so method must name a method on that object, and all
        // arguments travel as one string.
        UnityPlayer.UnitySendMessage("__mtapplication__", method, data);
    }

    /**
     * Called once per activity creation from onCreate, after UBridge.Start.
     */
    protected abstract void Init();

    // 支付支持
    public boolean IsIapSupported() {
        return false;
    }

    // 支持游戏排行榜
    public boolean IsLeaderboardSupported() {
        return false;
    }

    // 是否需要显示反馈系统
    public boolean IsNeedShowFeedBack() {
        return false;
    }

    //需要开启防沉迷
    public boolean IsNeedShowAntiAddiction() {
        return false;
    }

    public void ShowAntiAddction() {};

    //需要显示注销
    public boolean IsNeedShowLogout() {
        return false;
    }

    public void ShowLogout() {};

    //需要显示隐私协议
    public boolean IsNeedShowPrivacy() {
        return false;
    }

    public void ShowPrivacy(int type) {};

    //需要更多游戏推荐按钮
    public boolean IsNeedShowMoreGame() {
        return false;
    }

    public void MoreGameClick() {};

    //脸书分享图片
    public void FBShareImage(String path,String msg) {};

    //脸书分享链接
    public void FBShareText(String url,String msg) {};

    //需要过检查订购关系
    public void CheckSubscriptionStatus() {};

    // 更新代理商品数据
    public void SyncNetIapProducts(String iapItems) {};

    //广告相关

    //显示变动条幅广告
    abstract public void ShowBanner(boolean autosize, String pos);
    abstract public void HideBanner();

    //显示/隐藏gif广告
    public void ShowGifAds(int x,int y ,int dura,float radio) {};
    public void HideGifAds() {};

    //显示插屏广告
    abstract public void ShowInterstitialAdForTag(String tag);
    abstract public boolean IsInterstitialAdAvailableForTag(String tag);

    //显示插屏静态广告
    abstract public void ShowStaticInterstitialAdForTag(String tag);
    abstract public boolean IsStaticInterstitialAdAvailableForTag(String tag);

    //显示奖励广告
    abstract public void ShowIncentivizedAdForTag(String tag);
    abstract public boolean IsIncentivizedAdAvailableForTag(String tag);

    //触发事件
    public abstract void Track(String evtName);

    public abstract void Track(String evtName, String label);

    public abstract void Track(String evtName, HashMap<String, String> map);

    abstract public String GetChannel();


    public void ReYunTrackEvent(String name) {};

    //添加本地推送
    int id = 0;
    /**
     * Add and Clear do nothing until RegisterLocalNotification sets this flag. The id counter
     * above holds the last notification id handed out, starting from 0, and Clear resets it.
     */
    boolean isEnableNotification = false;
    public void RegisterLocalNotification()
    {
        this.isEnableNotification = true;
        SharedPreferences prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        // isFirst defaults to true and is written false before the settings page opens, so the
        // page opens at most once until app data is cleared, and only while notifications are off.
        boolean isFirst = prefs.getBoolean("isFirst", true);
        if (!UnityNotificationManager.isNotificationEnabled(this) && isFirst) {
            // 首次进入游戏，游戏没有通知权限，展示引导弹窗
            SharedPreferences.Editor edit = this.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            edit.putBoolean("isFirst", false);
            edit.apply();
            //调用Unity提供的Sdk方法
            UnityNotificationManager.toNotificationSetting(this);
        }
    }

    public void AddLocalNotification(String desc,float seconds) {

        if(this.isEnableNotification && UnityNotificationManager.isNotificationEnabled(this)) {

            Log.d("BaseActivity", "AddLocalNotification");
            // Ids run 1, 2, 3 in scheduling order; Clear relies on this contiguous range to cancel
            // them all.
            id++;
            // The delay is seconds * 1000, fractions kept: 2.7 s becomes 2700 ms.
            UnityNotificationManager.SetNotification(id, (long)(seconds*1000), AppUtils.getAppName(this),
                    desc, "ticker", 0, null,
                    0, 0, "app_icon", "app_icon", -1,
                    this.getApplicationContext().getPackageName(), "default", null);
        }
    }
    public void ClearAllLocalNotifications() {
        if (this.isEnableNotification ) {
            UnityNotificationManager.ClearShowingNotifications();
            // Cancels ids 0 through id inclusive: after three adds it cancels 0, 1, 2 and 3, then
            // resets the counter so the next add reuses id 1.
            for(int i = 0; i <= id; i++){
                UnityNotificationManager.CancelPendingNotification(i);
            }
            id=0;
            Log.d("BaseActivity", "ClearAllLocalNotifications");
        }
    }

    //分享图片
    public void Share(String fullpath) {

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        Uri photoUri = null;
        // A content URI with a read grant is used only when both the target SDK and the device are
        // API 24 or higher; otherwise a plain file URI is sent. getUriForFile throws
        // IllegalArgumentException if the path is outside the paths configured for that provider
        // authority.
        if (getApplicationInfo().targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) { //Android7.0以上使用FileProvider
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(this, "com.megamodoo.aoligei.fileprovider", new File(fullpath));
        } else {
            photoUri = Uri.fromFile(new File(fullpath));
        }

        share_intent.putExtra(Intent.EXTRA_STREAM,photoUri);

        share_intent.setType("image/*");
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A chooser is shown, so the user picks the receiving app each time.
        startActivity(Intent.createChooser(share_intent,getString(R.string.mt_title_share)));
    }



    //发邮件
    public void SendEmail(String title,String email_addr,String email_text) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_addr});
        emailIntent.putExtra(Intent.EXTRA_TEXT,email_text);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,title);
        emailIntent.setType("text/plain");

        startActivity(Intent.createChooser(emailIntent, getString(R.string.mt_title_mail)));

    }


    public void QuitApp() {
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);

        alertbBuilder.setTitle(getString(R.string.mt_title_message));  //设置对话框 标题
        alertbBuilder.setMessage(getString(R.string.mt_title_quit)); //设置显示的内容

        // A null listener means Cancel only dismisses the dialog; only the positive button
        // finishes this activity.
        alertbBuilder.setNegativeButton(getString(R.string.mt_title_cancel), null);
        // 设置确定按扭
        alertbBuilder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This listener is attached only to the positive button, so which is
                // BUTTON_POSITIVE here and the other cases do nothing.
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:

                        finish();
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



    public void ReportAchievement(long percent,String identifier) {

    }

    public abstract void Login();

    public void ShowLeaderboard() {
    }
    public void ShowAchievement() {
    }

    public void ReportScoreToLeaderboard(long score,String leaderboard_id) {};

    /**
     * Returns the manifest meta-data value as a string, "" when the key is absent, and "not
     * found!" when the lookup throws. A missing package, or a null metaData bundle that raises
     * NullPointerException, both end up in that last case.
     */
    public String GetMetaString(String key) {
        ApplicationInfo info;
        String msg = "not found!";
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object obj = info.metaData.get(key);
            if (obj == null){
                return "";
            }

            msg = obj.toString();

        } catch (Exception e) {

        }
        return msg;
    }

    public void RateByUrl() {
        // The URL comes from a string resource; if no app can handle it, startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse(getString(R.string.app_rate_url));
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // super.onCreate runs first so the Unity player activity is set up before the bridge
        // starts and the subclass Init runs.
        UBridge.Start(this);
        Init();

    }


    //友盟统计
    public void UmengLevelStart(String level) {};
    public void UmengLevelFail(String level) {};
    public void UmengLevelFail(String level, int score) {};
    public void UmengLevelFinish(String level,int score) {};
    public void UmengLevelFinish(String level) {};
    public void UmengSetUserLevel(int level) {};

    //请求 购买道具
    public void RequestBuy(String id ) {
        // The base version reports every request as a completed transaction for that id at once,
        // with no payment step; subclasses that sell items override it.
        SendMessageToUnity("callback_completeTransaction", id);
    }

    String identity = null;

    /**
     * Lazily reads, or on first use creates, a random UUID stored under "_mtudid_" in the default
     * preferences, and caches it in identity. The id survives restarts but is lost when app data
     * is cleared. apply writes asynchronously, but the field already holds the value.
     */
    public String GetUDID() {
        if (this.identity == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.identity = preferences.getString("_mtudid_", null);

            if (this.identity == null) {
                this.identity = UUID.randomUUID().toString();
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("_mtudid_", this.identity);
                edit.apply();
            }
        }

        return this.identity;
    }

    ///0 palyer 1:peek  2:pop
    public void TapticImpact( int  type)
    {

        // Amplitudes are on the 1–255 scale. An unknown type keeps the device's default amplitude.
        int effect = VibrationEffect.DEFAULT_AMPLITUDE;
        // Type 0 maps to 50, 1 to 150 and 2 to 255.
        if (type == 0) {
            effect = 50;
        } else if (type == 1) {
            effect = 150;
        } else if (type == 2) {
            effect = 255;
        }


        // 获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // Devices without a vibrator return before any call.
        if (!vib.hasVibrator()) {
            return;
        }
        // API 26 and above vibrate for 20 ms at the chosen amplitude; older devices vibrate 20 ms
        // at default strength, so type has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(20, effect));
        } else {
            vib.vibrate(20);
        }
    }
}
