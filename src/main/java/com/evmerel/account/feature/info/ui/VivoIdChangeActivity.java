/*
 * Lets the user enter a new ID, confirm it in a dialog and submit it through
 * VivoIdChangePresenter, which gets a back-reference to this activity and a report helper during
 * setup. Views and the presenter are created in onBeforeToolbarSetup, while the button and text
 * listeners are attached later in applyStatusBarStyle, which relies on those views already
 * existing. showConfirmDialog captures the entered value in mInputVivoNo, and the dialog's
 * positive click submits exactly that captured value. The same field is written on save and read
 * back on restore, so the input survives recreation.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import confirm.ContentTextDialog;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.ErrorTipsLayoutListener;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.presenter.VivoIdChangePresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class VivoIdChangeActivity extends BaseLoginActivity implements ContentTextDialog.ContentTextClickListener {
    private static final String TAG = "VivoIdChangeActivity";
    private static final String VIVO_ID_INPUT = "input";
    public static final int DEFAULT_INT = 0;
    private static final String DIALOG_TAG = "ConfirmDialog";

    public CustomEditView mNewVivoIdView;
    public VButton mConfirmBtn;
    public ErrorTipsLayout mTipsView;
    public VdividerLineView mViewLine;
    /**
     * Value that a positive dialog click submits; set by showConfirmDialog and by instance-state
     * save and restore.
     */
    public String mInputVivoNo;
    /**
     * Days from the "limitDays" extra, 0 when absent, shown in the confirm dialog's tips.
     */
    public int mLimitDays;
    public VivoIdChangePresenter mPresenter;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate");
        setContentView(R.layout.account_vivo_id_change_layout);
        mPresenter = new VivoIdChangePresenter();
        // The presenter checks its activity field before each report, so it must be set here
        // before any page or dialog event.
        mPresenter.activity = this;
        mPresenter.reportManager = new ReportHelper();
        mNewVivoIdView = findViewById(R.id.vivo_id_edit);
        mConfirmBtn = findViewById(R.id.vivo_id_change_btn);
        mTipsView = findViewById(R.id.vivo_id_change_tips);
        mViewLine = findViewById(R.id.vivo_id_tips_line);
        FunctionUtils.setupButtonLayout(this, mConfirmBtn);
        FunctionUtils.setupViewLayout(findViewById(R.id.layout_edit_content));
        // Confirm starts disabled; this class never enables it itself.
        mConfirmBtn.setEnabled(false);
        mNewVivoIdView.requestFocus();
        mNewVivoIdView.setFocusable(true);
        mNewVivoIdView.setFocusableInTouchMode(true);
        showInputKeypad(mNewVivoIdView);

        // The hint, the content description and a custom accessibility delegate for the edit field
        // are applied only when talkback is on.
        if (FunctionUtils.sMIsTalkbackEnable) {
            mNewVivoIdView.setHintText(getString(R.string.please_vivo_id));
            mNewVivoIdView.setContentDescription(getString(R.string.please_vivo_id));
            mNewVivoIdView.setEditTextAccessibilityDelegate(new VivoIdChangeAccessibilityDelegate(this));
        }
        TextView newIdTitle = findViewById(R.id.new_vivo_id_title);
        FontFamilyUtils.applyDefaultTextStyle(newIdTitle);

        // Needs mTipsView and mViewLine, so it must stay after the findViewById calls above.
        resetErrorTips();
        if (getIntent() != null) {
            mLimitDays = getIntent().getIntExtra("limitDays", DEFAULT_INT);
            VLog.i(TAG, "mLimitDays=" + mLimitDays);
        }
        // The page-show event sent from onCancel2 is reported here only when all permissions are
        // granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void onContentTextPositiveClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onContentTextPositiveClick,tag: ", tag, TAG);
        if (mPresenter != null) {
            // Submits the captured value rather than re-reading the edit field, so text typed
            // after the dialog opened is not used.
            mPresenter.submitNewVivoNo(mInputVivoNo);
        }
    }

    @Override
    public void onContentTextNegativeClick() {

    }

    public void showConfirmDialog(String vivoNo) {
        CommonUtils.logByMode(TAG, "showConfirmDialog");
        mInputVivoNo = vivoNo;
        String dialogTipsStr = getString(R.string.vivo_id_dialog_tips);
        // The tips format receives mLimitDays as text, for example 30 becomes "30"; with no extra
        // it is "0".
        dialogTipsStr = String.format(dialogTipsStr, String.valueOf(mLimitDays));
        String btnYesLabel = getResources().getString(R.string.vsb_submit_label);
        String btnNoLabel = getResources().getString(R.string.cancle);
        // The dialog reports back to this activity, whose positive handler receives the
        // ConfirmDialog tag.
        DialogHelper.showCustomDialog(this, getSupportFragmentManager(), DIALOG_TAG, vivoNo,
                getString(R.string.change_vivo_id), dialogTipsStr, btnYesLabel, btnNoLabel, DEFAULT_INT)
                .setContentTextClickListener(this);
        VivoIdChangePresenter presenter = mPresenter;
        // Dialog-show reporting is skipped when the presenter no longer holds an activity.
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            HashMap<String, String> params = presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.VIVO_ID_CHANGE_DIALOG_SHOW, params);
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Attached only here, after the views found in onBeforeToolbarSetup exist.
        mConfirmBtn.setOnClickListener(new VivoIdChangeNextListener(this));
        mNewVivoIdView.textChangeListener = new VivoIdChangeTextWatcher(this);
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        VivoIdChangePresenter presenter = mPresenter;
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            HashMap<String, String> params = presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.VIVO_ID_CHANGE_PAGE_SHOW, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 reopens the confirmation, using the current edit
        // text.
        if (resultCode == RESULT_OK && requestCode == 1) {
            showConfirmDialog(mNewVivoIdView.getText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.initViewIfPresent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard that setup opened, each time the screen pauses.
        hideSoftInput();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.i(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        // With a null bundle, mInputVivoNo keeps whatever value it already had.
        if (savedInstanceState != null) {
            mInputVivoNo = savedInstanceState.getString(VIVO_ID_INPUT);
        }
        // An empty restored value leaves the edit field untouched.
        if (!TextUtils.isEmpty(mInputVivoNo)) {
            mNewVivoIdView.setText(mInputVivoNo);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        VLog.i(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Re-reads the field so unsubmitted edits are saved, replacing any value captured by the
        // dialog.
        mInputVivoNo = mNewVivoIdView.getText();
        outState.putString(VIVO_ID_INPUT, mInputVivoNo);
    }

    /**
     * The text is set before the layout listener is added, so the listener acts on the new
     * message, and the divider line turns red.
     */
    public static void showErrorTips(VivoIdChangeActivity activity, String tips) {
        activity.mTipsView.setErrorTipsText(tips);
        ErrorTipsLayout tipsLayout = activity.mTipsView;
        if (tipsLayout.errorTipsText != null) {
            tipsLayout.errorTipsText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ErrorTipsLayoutListener(tipsLayout, true));
        }
        activity.mViewLine.setColorWhiteToRed(true);
    }

    /**
     * Mirror of showErrorTips: a listener built with false, the default tips text and the line
     * taken back out of its red state.
     */
    public void resetErrorTips() {
        ErrorTipsLayout tipsLayout = mTipsView;
        if (tipsLayout.errorTipsText != null) {
            tipsLayout.errorTipsText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ErrorTipsLayoutListener(tipsLayout, false));
        }
        mTipsView.setErrorTipsText(R.string.vivo_id_change_tips);
        mViewLine.setColorWhiteToRed(false);
    }
}
