/*
 * Gates entry to the game behind the privacy-policy agreement. If the user has already agreed,
 * RealActivity starts at once; otherwise the policy dialog is shown. Agreeing leads to a check of
 * phone-state and external-storage permissions and a request for them when any is missing. Once
 * the permission result arrives, the game starts whatever was granted. Disagreeing only shows a
 * toast and leaves this activity open.
 */
package com.jalbenor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.nefarian.privacy.policy.IPrivacyPolicyCallback;
import com.nefarian.privacy.policy.PrivacyPolicyHelper;
import com.tgcenter.unified.sdk.api.TGCenter;

public class AppActivity extends Activity {
    static final String TAG = "AppActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate does nothing else, so CheckPrivacy alone decides between launching directly and
        // showing the dialog.
        CheckPrivacy();



    }

    public void CheckPrivacy()
    {
        Log.d(TAG,"CheckPrivacy");
        if (TGCenter.isUserAgreePolicy(this)) {
            //说明用户同意了隐私
            Log.d(TAG,"isAllowPrivacy同意后继续");
            // When called from onCreate this is already the UI thread, so runOnUiThread runs the
            // launch immediately rather than queuing it.
            runOnUiThread(() -> {
                        Log.d(TAG,"isAllowPrivacy同意后继续2");
                StartGame();

                    }
            );


        }else {

            Log.d(TAG,"CheckPrivacy2");
            // Both dialog answers are routed into dealDialogAgreeResult, which decides what
            // happens next.
            runOnUiThread(()->  new PrivacyPolicyHelper.Builder(AppActivity.this).callback(new IPrivacyPolicyCallback() {
                @Override
                public void onUserAgree() {
                    //用户同意隐私政策
                    dealDialogAgreeResult(true);
                }

                @Override
                public void onUserDisagree() {
                    //用户不同意隐私政策
                    dealDialogAgreeResult(false);
                }
            }).build()
                    .showDialog());
        }
    }

    final void dealDialogAgreeResult(boolean isAgree) {
        if (isAgree) {
            // Example: phone state granted but storage not, so the request asks for all three
            // permissions again and the game waits for the result callback.
            if (!hasNecessaryPMSGranted()) {//未获得获取电话号码及存储的权限

                PermissionUtil.RequestPermission(this,new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                });

            }else StartGame();//获得了授权，游戏启动！
        }else{
            Toast.makeText(this,"您需要阅读并同意后才可以使用本应用",Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code and ignores grantResults, so a denial still launches the game.
        StartGame();
    }

    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    void StartGame()
    {
        // This activity is not finished, so it stays beneath RealActivity in the back stack.
        Intent intent = new Intent(AppActivity.this, RealActivity.class);
        startActivity(intent);
    }
}
