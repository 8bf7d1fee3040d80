/*
 * Shows the user's QR business card: a nickname and a QR code image with an avatar as its logo,
 * plus save and reset actions. onBeforeToolbarSetup reads the avatar, nickname and entry source
 * from the intent, fills empty values from BBKAccountManager, wires the presenter and views, and
 * lays them out. applyStatusBarStyle asks the presenter for a code after a network check, and a
 * positive dialog click tagged reset_qrcode asks again. createQrCode turns a content string into
 * the image, and applyResponsiveLayout runs again on every configuration change.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.AvatarImageTarget;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.QrCodeGenerator;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.feature.info.presenter.CreateQRCodePresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的扫码名片
 *
 */
@Route(path = "/feature_info/MyScanCardActivity")
public class MyScanCardActivity extends BaseLoginActivity {

    public static final int DEFAULT_VALUE = 0;

    public CreateQRCodePresenter presenter;
    public ImageView scanCardView;
    public TextView nicknameView;
    public ConstraintLayout scanCardLayout;
    public ImageView vivoLogoView;

    /**
     * Resolved once in onBeforeToolbarSetup; createQrCode reads it to choose between loading the
     * avatar with Glide and drawing the bundled default avatar.
     */
    public String avatarUrl;
    public String nickname;
    /**
     * Taken from the qrCodeEnter extra and passed to every presenter.generateQRCode call and as
     * page_from in the exposure report.
     */
    public String pageFrom;

    public LinearLayout resetQrcodeLayout;
    public RelativeLayout accountInfoLayout;
    public RelativeLayout cropAccountInfoLayout;
    public TextView resetQrcodeButton;
    public TextView saveQrcodeButton;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedState) {
        setContentView(R.layout.my_scan_card_activity);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                avatarUrl = intent.getStringExtra("avatar");
                nickname = intent.getStringExtra("nickname");
                // These fallbacks run only when the intent exists; an empty or missing extra is
                // replaced by the stored account value, so a caller may pass just one of the two.
                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = BBKAccountManager.getInstance().getUserData("avatarURL");
                }
                if (TextUtils.isEmpty(nickname)) {
                    nickname = BBKAccountManager.getInstance().getUserData("realTimeNickName");
                }
                pageFrom = intent.getStringExtra("qrCodeEnter");
            }
        } catch (Exception e) {
            VLog.e("MyScanCardActivity", "", e);
        }

        // Wired before anything else uses the presenter, because onCancel2 reads presenter.activity.
        presenter = new CreateQRCodePresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();

        cropAccountInfoLayout = findViewById(R.id.crop_account_info_layout);
        RelativeLayout layoutScanCard = findViewById(R.id.layout_scan_code);
        nicknameView = findViewById(R.id.tv_nickname);
        scanCardView = findViewById(R.id.iv_scan_card);
        resetQrcodeButton = findViewById(R.id.reset_qrcode_button);
        saveQrcodeButton = findViewById(R.id.save_qrcode_button);
        scanCardLayout = findViewById(R.id.scan_card_lv);
        resetQrcodeLayout = findViewById(R.id.reset_qrcode_layout);
        vivoLogoView = findViewById(R.id.vivo_logo_iv);
        ImageView en_backview = findViewById(R.id.reset_icon);
        ImageView save_backview = findViewById(R.id.save_icon);
        accountInfoLayout = findViewById(R.id.ll_account_info_layout);
        // If no intent arrived, nickname is still null here and the view shows empty text.
        nicknameView.setText(nickname);
        FunctionUtils.setNightMode(DEFAULT_VALUE, vivoLogoView);
        FontSizeUtils.limitFontSize(this, nicknameView, 4);
        FontSizeUtils.limitFontSize(this, resetQrcodeButton, 4);
        FontSizeUtils.limitFontSize(this, saveQrcodeButton, 4);

        // Must follow the findViewById calls above, since it sets backgrounds and margins on those
        // views.
        applyResponsiveLayout();

        findViewById(R.id.save_qrcode_view).setOnClickListener(new SaveQrCodeClickListener(this));
        findViewById(R.id.reset_qrcode_view).setOnClickListener(new ResetQrCodeClickListener(this));

        // Reports page exposure at once through onCancel2 when all permissions are already
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // No QR request is made while checkNetworkShowDialog returns false; the empty second
        // argument sets this first request apart from the reset request, which passes 1.
        if (checkNetworkShowDialog()) {
            presenter.generateQRCode(pageFrom, "");
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The report goes through the presenter's activity reference, so nothing is sent when
        // presenter.activity is null.
        MyScanCardActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("page_from", pageFrom);
            ReportHelper.reportTraceEvent(true, ReportConstants.EXPOSURE_QR_CODE_BUSINESS_CARD_PAGE, params);
        }
    }

    /**
     * Re-applies the layout so folding, unfolding or rotating recomputes margins and line limits.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyResponsiveLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with presenter.activity = this in onBeforeToolbarSetup.
        presenter.initViewIfPresent(this);
    }

    /* 创建二维码 */
    public final void createQrCode(String content) {
        VLog.d("MyScanCardActivity", "createQRCode()=" + content);
        // The code is encoded square at the scan_code_account_info_size dimension; getDimension
        // returns a float and the cast truncates, so 240.6 becomes 240 pixels. Empty content or a
        // missing image view returns below without drawing.
        final int size = (int) getResources().getDimension(R.dimen.scan_code_account_info_size);
        String avatarUrl = this.avatarUrl;
        ImageView qrCodeView = scanCardView;
        if (TextUtils.isEmpty(content) || qrCodeView == null) {
            return;
        }
        try {
            // Error correction H is ZXing's highest level, which keeps a code scannable when a
            // logo covers part of it; margin 0 drops the quiet zone so the modules fill the whole
            // size.
            final Map<EncodeHintType, Object> hints = new HashMap<>(3);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0); // 边距
            Bitmap qrCodeBitmap = QrCodeGenerator.bitMatrixToBitmap(new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hints));
            if (qrCodeBitmap != null) {
                // With an avatar URL, Glide loads it as a bitmap asynchronously and
                // AvatarImageTarget gets the QR bitmap and the image view for the result;
                // otherwise the bundled account_avatar is used only if it is a BitmapDrawable, and
                // any other drawable type draws nothing here.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    RequestBuilder request = Glide.with(this).asBitmap();
                    request.load(avatarUrl);
                    request.into(new AvatarImageTarget(qrCodeBitmap, qrCodeView, this));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.account_avatar);
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap icon = ((BitmapDrawable) drawable).getBitmap();
                        QrCodeGenerator.drawQrWithLogo(qrCodeBitmap, icon, qrCodeView);
                    }
                }
            }
        } catch (Exception e) {
            // Encoding failures from MultiFormatWriter and any other exception are logged and
            // leave the image view as it was.
            VLog.e("QrCodeGenerator", "", e);
        }
    }

    /**
     * Runs at creation and on each configuration change. One rounded-corner drawable built from
     * the system corner radius becomes the background of both info layouts. Tablets get a top
     * margin and a square fixed card size; foldables branch on window shape, with width greater
     * than height taken as landscape, so a square window takes the portrait branch.
     */
    public final void applyResponsiveLayout() {
        int radius = TransformerAdaptationUtils.getFilletRadius(this, R.array.system_rounded_corners_big);
        VRoundedCornerDrawable drawable = new VRoundedCornerDrawable(radius, getColor(R.color.family_guide_card_bg));
        drawable.setDrawG2RoundRectRadii(true);
        accountInfoLayout.setBackground(drawable);
        cropAccountInfoLayout.setBackground(drawable);

        if (FunctionUtils.isTablet()) {
            LayoutUtils.setMarginTop(accountInfoLayout, getResources().getDimensionPixelSize(R.dimen.page_margin_toobar));
            LayoutUtils.setFixedSize(scanCardLayout, getResources().getDimensionPixelSize(R.dimen.scan_card_size),
                    getResources().getDimensionPixelSize(R.dimen.scan_card_size));
        }

        if (FunctionUtils.isFoldable()) {
            if (FunctionUtils.getRealWindowWidth(this) > FunctionUtils.getRealWindowHeight(this)) {
                //横屏
                nicknameView.setMaxLines(1);
                // Landscape allows one nickname line and portrait two; the margins 15 and 30 are
                // passed as plain numbers, unlike the dimension resources beside them.
                LayoutUtils.setMarginTop(scanCardLayout, 15);
                LayoutUtils.setMarginBottom(resetQrcodeLayout, getResources().getDimensionPixelSize(R.dimen.dp_12));
                LayoutUtils.setMarginBottom(vivoLogoView, getResources().getDimensionPixelSize(R.dimen.dp_14));
            } else {
                //竖屏
                nicknameView.setMaxLines(2);
                LayoutUtils.setMarginTop(scanCardLayout, 30);
                LayoutUtils.setMarginBottom(resetQrcodeLayout, getResources().getDimensionPixelSize(R.dimen.scan_code_setting_bottom));
                LayoutUtils.setMarginBottom(vivoLogoView, getResources().getDimensionPixelSize(R.dimen.scan_code_vivo_logo_bottom));
            }
        }
    }

    /**
     * Only the reset_qrcode tag requests a new code, with second argument 1 instead of the empty
     * string used on first load.
     */
    @Override
    public final void onCommonPositiveClick(String posTag) {
        if ("reset_qrcode".equals(posTag)) {
            presenter.generateQRCode(pageFrom, "1");
        }
    }
}
