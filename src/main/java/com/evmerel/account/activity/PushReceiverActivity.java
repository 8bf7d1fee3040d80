package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ic.VLog;

/**
 * Opened when a push notification is clicked (the intent PushMessageReceiverImpl builds, or the
 * pushReceiverActivity deep link): opens the message's deep link inside the app, else its
 * skipUri, and finishes.
 */
public class PushReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String deepLink = intent != null ? intent.getStringExtra("deepLink") : null;
        String skipUri = intent != null ? intent.getStringExtra("skipUri") : null;
        try {
            if (!TextUtils.isEmpty(deepLink)) {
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
