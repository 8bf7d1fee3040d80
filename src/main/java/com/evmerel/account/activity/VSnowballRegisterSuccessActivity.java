/*
 * Shows a confirmation screen with a guide's name, phone number and avatar, and a welcome line,
 * all taken from intent extras. initContent sets the layout, binds the views, then fills them
 * through loadGuiderInfo. The avatar download is posted to the main handler with a 20 ms delay
 * instead of running inline. The hint text and the toolbar title are both formatted with the
 * device brand name.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import mvp.BaseView;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vivo.ic.VLog;

public class VSnowballRegisterSuccessActivity extends BaseWhiteActivity implements BaseView {
    private static final String TAG = "VSnowballRegisterSuc";
    private TextView guiderNameView;
    private TextView guiderPhoneView;
    private CircleImageView guiderHeaderView;
    private TextView welcomeText;
    private TextView hintText;

    /**
     * Each value starts as an empty string, so a null intent or a thrown exception leaves it
     * empty; getStringExtra returns null for an absent key, and TextUtils.isEmpty treats null as
     * empty.
     */
    private void loadGuiderInfo() {
        String name = "";
        String guiderPhone = "";
        String userPhone = "";
        String guiderHeaderUrl = "";
        try {
            Intent intent = getIntent();
            if (intent != null) {
                name = intent.getStringExtra("guider_name");
                guiderPhone = intent.getStringExtra("guider_phone_num");
                userPhone = intent.getStringExtra("user_phone_num");
                guiderHeaderUrl = intent.getStringExtra("guiderHeaderUrl");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Name and phone are written only as a pair; if either is empty, both views keep their
        // layout text.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty((guiderPhone))) {
            guiderNameView.setText(name);
            guiderPhoneView.setText(guiderPhone);
        }
        final String url = guiderHeaderUrl;
        // The URL is copied into a final local so the anonymous Runnable can capture it.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGuiderAvatar(url);
            }
        }, 20);
        String welcomeMsg = String.format(getResources().getString(R.string.welcome_msg), DeviceUtils.getBrandName());
        welcomeText.setText(welcomeMsg);
        // With a user phone, the welcome text is replaced by the message followed directly by the
        // phone, with no separator added.
        if (!TextUtils.isEmpty(userPhone)) {
            StringBuilder sb = new StringBuilder();
            sb.append(welcomeMsg).append(userPhone);
            welcomeText.setText(sb.toString());
        }
    }

    /**
     * 加载登录、注册成功后顾问的头像图片
     */
    private void loadGuiderAvatar(String url) {
        // A null or empty URL leaves the avatar view as the layout set it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The request uses the application context, so Glide ties it to the application lifecycle
        // rather than this activity's.
        RequestBuilder<Bitmap> mRequestBuilder = Glide.with(getApplicationContext()).asBitmap();
        mRequestBuilder.load(url);
        mRequestBuilder.into(new BitmapImageViewTarget(guiderHeaderView));
    }

    private void bindViews() {
        guiderNameView = findViewById(R.id.guider_name_view);
        guiderPhoneView = findViewById(R.id.guider_phone_view);
        guiderHeaderView = findViewById(R.id.guider_header_avatar);
        welcomeText = findViewById(R.id.welcome_text);
        hintText = findViewById(R.id.hint_view);
        // Hint text is set only when the layout contains the hint view.
        if (hintText != null) {
            String showContent = String.format(getResources().getString(R.string.loading_letter_share), DeviceUtils.getBrandName());
            hintText.setText(showContent);
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        // The layout must be set before bindViews, and bindViews must run before loadGuiderInfo,
        // which writes to the bound fields.
        setContentView(R.layout.v_snowball_register_success);
        bindViews();
        loadGuiderInfo();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            // The title is formatted with the brand name and is set only when a toolbar exists.
            String title = String.format(getResources().getString(R.string.register_guide_success_title), DeviceUtils.getBrandName());
            toolbar.setTitle(title);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.e(TAG, "#############");
    }

    @Override
    protected boolean shouldShowNavigationIcon() {
        return false;
    }
}
