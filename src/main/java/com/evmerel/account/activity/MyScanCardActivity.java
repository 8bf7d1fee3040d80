/*
 * Shows the user's own scan card: the avatar and nickname passed in through launch, plus a QR code
 * image. readIntentData fills the two fields before initViews loads the avatar with Glide and sets
 * the nickname. On each resume while an account is logged in, MyScanCardPresenter.loadQRCode is
 * called, and createQRCode renders the given content to a bitmap sized to the image view.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.presenter.MyScanCardPresenter;
import com.evmerel.account.utils.QrCodeUtils;
import com.evmerel.account.view.MyScanCardView;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class MyScanCardActivity extends BaseWhiteActivity implements MyScanCardView {
    private MyScanCardPresenter presenter;
    private RelativeLayout cardContainer;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private ImageView qrCodeView;

    private String avatarUrl;
    private String nickname;

    /**
     * 启动入口页
     *
     * @param activity 发起页
     */
    public static void launch(Activity activity, String avatarUrl, String nickname) {
        Intent intent = new Intent(activity, MyScanCardActivity.class);
        intent.putExtra("avatar", avatarUrl);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    /**
     * 解析Intent数据
     */
    private void readIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Missing extras leave the fields null, and a null nickname is still passed to
                // setText.
                avatarUrl = intent.getStringExtra("avatar");
                nickname = intent.getStringExtra("nickname");
            }
        } catch (Exception e) {
            VLog.e("MyScanCardActivity", "", e);
        }
    }

    private void initViews() {
        presenter = new MyScanCardPresenter(this);
        LinearLayout mainContainer = findViewById(R.id.main_container);
        cardContainer = findViewById(R.id.card_container);
        cardContainer.setBackgroundColor(getResources().getColor(
                R.color.myinfo_scan_card_container_bg));
        avatarView = findViewById(R.id.avatar_view_iv);
        nicknameView = findViewById(R.id.nickname_name_tv);
        qrCodeView = findViewById(R.id.qrcode_view_iv);

        // A non-empty URL is loaded without animation and falls back to user_logo on error. An
        // empty or null URL shows user_logo directly.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarUrl).dontAnimate())
                    .error(R.drawable.user_logo)).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.user_logo);
        }
        nicknameView.setText(nickname);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.pager_myscancard);
        readIntentData();
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void createQRCode(String content) {
        // The size is read at call time, and View.getWidth and getHeight return 0 until the view
        // has been laid out.
        VLog.d("MyScanCardActivity", "createQRCode()=" + content);
        // Empty content returns early and leaves any earlier image in place.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // 按控件宽高生成二维码图片并显示
        Bitmap bitmap = QrCodeUtils.createQRCodeBitmap(content, qrCodeView.getWidth(), qrCodeView.getHeight());
        // A null bitmap clears the view instead of keeping an older code image.
        if (bitmap == null) {
            qrCodeView.setImageBitmap(null);
        } else {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code is loaded again on every resume, and only while an account is logged in.
        if (isAccountLogin()) {
            presenter.loadQRCode();
        }
    }
}
