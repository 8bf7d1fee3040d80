package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.function.push.AccountExceptionPushActivity;
import com.vivo.ic.VLog;

/**
 * Opened when a push notification is clicked (the intent PushMessageReceiverImpl builds, or the
 * pushReceiverActivity deep link): a message for an account that is not the one signed in shows the
 * logout tip; otherwise it opens the message's deep link inside the app, else its skipUri, and finishes.
 */
public class PushReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String deepLink = intent != null ? intent.getStringExtra("deepLink") : null;
        String skipUri = intent != null ? intent.getStringExtra("skipUri") : null;
        String openid = intent != null ? intent.getStringExtra("openid") : null;
        try {
            if (!TextUtils.isEmpty(openid) && !openid.equals(BBKAccountManager.getInstance().getUserData("openid"))) {
                // The message is for an account that is no longer signed in here: the logout tip.
                AccountExceptionPushActivity.startWithAccount(this, intent.getStringExtra("encryptAccount"));
            } else if (!TextUtils.isEmpty(deepLink)) {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                view.setPackage(getPackageName());
                startActivity(view);
            } else if (!TextUtils.isEmpty(skipUri)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(skipUri)));
            }
        } catch (Exception e) {
            VLog.e("PushReceiverActivity", "open push target error", e);
        }
        finish();
    }
}
