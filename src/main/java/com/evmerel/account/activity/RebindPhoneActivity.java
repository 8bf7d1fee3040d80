/*
 * Shows an account summary before a phone rebind and reports which way the user went. start copies
 * avatar, register date, real-name info, random number, nickname and page type into the launch
 * intent, and initViews reads them back into fields. fillData, called from applyNavigationIcon,
 * needs those fields already read. The confirm button returns at once with resultCodeType 1. The
 * secondary button shows a loading dialog and asks the presenter to rebind, and the
 * onRebindFinished callback returns resultCodeType 2. Both use RESULT_OK, so callers must read
 * resultCodeType.
 */
package com.evmerel.account.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.RebindPhonePresenter;
import com.evmerel.account.contract.RebindPhoneView;
import com.evmerel.account.presenter.RebindPhonePresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class RebindPhoneActivity extends BaseWhiteActivity implements RebindPhoneView {

    private static final String TAG = "RebindPhoneActivity";

    /**
     * Created in initViews and used by both buttons, the exposure report and onDestroy.
     */
    private RebindPhonePresenter presenter;

    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView registerTimeView;
    private TextView realNameView;

    private VButton confirmButton;
    private VButton secondaryButton;
    private ScrollView scrollView;

    /**
     * Copies of the launch extras, read once in initViews; each string is null and pageType 0 when
     * its extra is absent.
     */
    private String avatarUrl;
    private String registerTime;
    private String realName;
    private String randomNum;
    private String nickname;
    private int pageType;

    /**
     * 填充数据
     */
    private void fillData() {
        // An empty register time shows "--", an empty real name shows the no-realname string, and
        // an empty nickname leaves the layout's text as it is.
        loadAvatar(avatarUrl);

        if (!TextUtils.isEmpty(registerTime)) {
            registerTimeView.setText(registerTime);
        } else {
            registerTimeView.setText("--");
        }
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setText(realName);
        } else {
            realNameView.setText(getString(R.string.no_realname));
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
    }

    private void loadAvatar(String avatar) {
        // An empty URL skips loading and keeps the current image. Otherwise the current drawable
        // serves as the placeholder with animation turned off, and the load is tied to the
        // application context rather than this screen.
        if (!TextUtils.isEmpty(avatar)) {
            RequestBuilder drawableE =
                    Glide.with(getApplicationContext()).asBitmap();
            drawableE.load(avatar);
            ((RequestBuilder) ((RequestBuilder) drawableE.dontAnimate())
                    .placeholder(avatarView.getDrawable())).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        }
    }

    /**
     * @param accountInfo 需要包含头像/实名信息/注册时间
     */
    public static void start(Activity activity, int requestCode, AccountInfoEx accountInfo,
            int pageType) {
        // A null account or activity returns silently with nothing started.
        if (accountInfo == null || activity == null) {
            return;
        }

        Intent intent = new Intent(activity, RebindPhoneActivity.class);
        intent.putExtra("avatar", accountInfo.getSmallAvatar());
        intent.putExtra("registerTime", accountInfo.getRegisterDate());
        intent.putExtra("realName", accountInfo.getRealNameInfo());
        intent.putExtra("randomNum", accountInfo.getRandomNum());
        intent.putExtra("nickname", accountInfo.getNickname());
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        presenter = new RebindPhonePresenterImpl(this);
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        registerTimeView = findViewById(R.id.tv_register_time);
        realNameView = findViewById(R.id.tv_real_name);
        confirmButton = findViewById(R.id.confirm_button);
        if (FunctionUtils.isTablet()) {
            confirmButton.setBackgroundResource(R.drawable.vigour_cancel_button_pad_bg);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.vigour_white));
        }
        secondaryButton = findViewById(R.id.secondary_button);
        scrollView = findViewById(R.id.scrollView);
        // The scroll listener API exists only from Android M, so older devices leave the title
        // divider as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                        int oldScrollY) {
                    // The divider is hidden only at the very top, scrollY 0, and shown at any
                    // other offset.
                    if (scrollY == 0) {
                        hideTitleDivider();
                    } else {
                        showTitleDivider();
                    }
                }
            });
        }

        try {
            // A missing intent returns early, before any button or title listener is set.
            if (getIntent() == null) {
                return;
            }
            avatarUrl = getIntent().getStringExtra("avatar");
            registerTime = getIntent().getStringExtra("registerTime");
            realName = getIntent().getStringExtra("realName");
            randomNum = getIntent().getStringExtra("randomNum");
            nickname = getIntent().getStringExtra("nickname");
            pageType = getIntent().getIntExtra("pageType", 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm click reports and returns at once, without any rebind request.
                presenter.reportConfirmClick(pageType);
                // 返回
                Intent intent = new Intent();
                intent.putExtra("resultCodeType", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportSecondaryClick(pageType);
                showLoadingDialog(null);
                // The rebind uses the random number from the launch intent, and the screen stays
                // open until onRebindFinished.
                presenter.requestRebind(randomNum, pageType);
            }
        });

        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "scrollTopBack");
                    ScrollHelper.getInstance().scrollToTop(scrollView);
                }
            });
        }
    }

    /**
     * The rebound account passed in is not forwarded; the caller only learns resultCodeType 2.
     */
    @Override
    public void onRebindFinished(AccountInfoEx accountInfo) {
        // 返回
        Intent intent = new Intent();
        intent.putExtra("resultCodeType", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone);
        initViews();
        // The exposure report runs here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        fillData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The report carries pageType from the launch intent, so initViews must have run first.
        presenter.reportPageExposure(pageType);
    }
}
