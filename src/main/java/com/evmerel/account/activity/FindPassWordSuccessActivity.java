/*
 * Shows the screen that follows a successful password retrieval and reports RESULT_OK to the
 * caller when the user confirms or goes back. initContent sets the layout, reads the launch extras
 * and then calls initViews. initViews builds a presenter around the retrieval token and can ask it
 * to start a fingerprint guide. The fingerprint dialog opened under request code 100 reports back
 * through onActivityResult, which hands each outcome to the presenter.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.presenter.FindPassWordSuccessPresenter;
import com.evmerel.account.view.FindPassWordSuccessView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

/**
 * @Description 找回密码成功页面
 */
public class FindPassWordSuccessActivity extends BaseWhiteActivity implements FindPassWordSuccessView {

    private static final String TAG = "FindPassWordSuccessActivity";

    /**
     * Read from the "needFingerGuid" extra and false when that extra is absent; when true,
     * initViews asks the presenter to start the fingerprint guide.
     */
    private boolean mNeedFingerprintGuide;

    private VButton confirmButton;

    private FindPassWordSuccessPresenter presenter;

    /**
     * Passed straight to the presenter's constructor, so it must be read before initViews runs.
     */
    private String completeRandomNum;

    private void initViews() {
        confirmButton = findViewById(R.id.confirm_button);
        // The presenter keeps the token it gets here, so readIntentExtras must run before this
        // method, as initContent arranges.
        presenter = new FindPassWordSuccessPresenter(this, completeRandomNum);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller treats RESULT_OK on request 100 as a finished retrieval and closes
                // itself too.
                setResult(RESULT_OK);
                finish();

            }
        });
        if (mNeedFingerprintGuide) {
            //打开指纹认证页面
            presenter.startFingerprintGuide();
        }
        // Called on every entry, after any fingerprint guide request.
        presenter.onPageShown();
    }

    /**
     * The extra keys here must match the ones readIntentExtras looks up.
     */
    public static void start(Activity activity, boolean needFingerprintGuide, String completeRandomNum, int requestCode) {
        Intent intent = new Intent(activity, FindPassWordSuccessActivity.class);
        intent.putExtra("needFingerGuid", needFingerprintGuide);
        intent.putExtra("completeRandomNum", completeRandomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            mNeedFingerprintGuide = intent.getBooleanExtra("needFingerGuid", false);
            completeRandomNum = intent.getStringExtra("completeRandomNum");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void showSetFailedToast() {
        showToast(getResources().getString(R.string.find_password_failed), Toast.LENGTH_SHORT);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate FindPassWordSuccessActivity");
        // The layout must be set before initViews, because findViewById needs it.
        setContentView(R.layout.act_findpassword_success_layout);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationContentDescription(getString(R.string.close));
    }

    /**
     * @Description 提示结果失败信息
     */
    @Override
    public void showRetrieveFailed() {
        showToast(getResources().getString(R.string.lock_open), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code openFingerprintDialog launches with.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                presenter.onFingerprintVerified("");
            } else if (resultCode == 1002) {
                presenter.reportFingerprintResult(false,
                        String.valueOf(1002));
                showRetrieveFailed();
            } else if (resultCode == RESULT_CANCELED) {
                presenter.onFingerprintCanceled();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK just like the confirm button, so the caller closes either way.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * @Description 跳转到指纹认证页面
     */
    @Override
    public void openFingerprintDialog() {
        FingerprintDialogActivity.start(FindPassWordSuccessActivity.this, 100, "6");
    }


}
