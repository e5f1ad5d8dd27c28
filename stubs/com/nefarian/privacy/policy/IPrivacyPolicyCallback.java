// Stand-in for the privacy-policy dialog library (not served): the user's answer.
package com.nefarian.privacy.policy;

public interface IPrivacyPolicyCallback {
    void onUserAgree();

    void onUserDisagree();
}
