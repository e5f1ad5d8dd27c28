// Stand-in for the privacy-policy dialog library (not served): a plain dialog with agree and
// disagree; agreeing is kept where TGCenter.isUserAgreePolicy reads it. The pages it opens are
// placeholder addresses.
package com.nefarian.privacy.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PrivacyPolicyHelper {
    private final Activity activity;
    private final IPrivacyPolicyCallback callback;

    private PrivacyPolicyHelper(Builder builder) {
        activity = builder.activity;
        callback = builder.callback;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您阅读并同意《用户协议》与《隐私政策》后使用本应用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    activity.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).edit()
                            .putBoolean("agree", true).apply();
                    callback.onUserAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onUserDisagree())
                .show();
    }

    public void jumpToPrivacyPolicy() {
        open("https://www.example.com/privacy.html");
    }

    public void jumpToUserAgreement() {
        open("https://www.example.com/agreement.html");
    }

    private void open(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static class Builder {
        private final Activity activity;
        private IPrivacyPolicyCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder callback(IPrivacyPolicyCallback callback) {
            this.callback = callback;
            return this;
        }

        public PrivacyPolicyHelper build() {
            return new PrivacyPolicyHelper(this);
        }
    }
}
