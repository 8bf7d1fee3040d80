/*
 * Builds and runs the dialog that asks the user for an SMS verification code, and serves as the
 * base of the logout and phone/email variants, which override its text getters. createDialog
 * inflates the layout, binds the views into public fields and builds the dialog. showDialogView
 * then shows the dialog on the main thread and attaches the click listeners and the text watcher,
 * which reach back into these fields. The listener classes share the dialog's state directly, such
 * as mSavedCode, singleSecondVerifyWay and verifyWayIndex. saveState and restoreState carry the
 * typed code and the remaining countdown across a rebuild of the views.
 */
package account.verify.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.SmsGetCodeTask;
import com.evmerel.account.feature.verify.presenter.SmsVerifyDialogPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.view.AbstractVerifyView;

/**
 * 短信验证码dialog
 */
public class SmsVerifyDialog extends BaseVerifyMethodDialog {

    public CustomEditView mCodeInput;
    public VerifyCodeTimerTextView mCodeTimer;
    public i_2 mNewDialog;
    // 保存验证码值
    public String mSavedCode;
    // 保存倒计时值
    public long mCountdownTime;
    public TextView mErrorTips;
    public TextView mCannotGetPhoneCode;
    public TextView mSwitchVerifyWayBtn;
    public TextView mAccountIdentifyDialogContent;
    /**
     * Holds the one remaining verify method id when singleSecondVerifyWay is true;
     * SwitchVerifyWayClickListener switches straight to it.
     */
    public int verifyWayIndex = 0;
    public boolean singleSecondVerifyWay = false;
    // 这些错误码在弹窗内显示错误提示
    public final List<Integer> inlineErrorCodes = Arrays.asList(10112, 10100);

    public SmsVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter accountVerifyPresenter) {
        super(view, accountVerifyPresenter);
    }

    @Override
    public int getVerifyType() {
        // 3 is also the id that createDialog removes from the method list, so the switch button
        // never offers this method.
        return 3;
    }

    public int getStyle() {
        return -2;
    }

    public String getTitle() {
        return getStringSafely(R.string.verify_method_sms);
    }

    public String getHint() {
        return getStringSafely(R.string.register_account_verify_input);
    }

    /**
     * 获取内容
     */
    public String getContent() {
        final String brand = DeviceInfo.brand;
        // Takes its context from mSwitchVerifyWayBtn, so this works only after createDialog has
        // bound that view.
        Context context = mSwitchVerifyWayBtn.getContext();
        String account;
        if (verifyPresenter != null
                && !TextUtils.isEmpty(((AccountVerifyPresenter) verifyPresenter).scene.callerPackage)) {
            account = ((AccountVerifyPresenter) verifyPresenter).scene.callerPackage;
        } else {
            account = BBKAccountManager.getInstance().getDisplayAccount();
        }
        String accountName = FunctionUtils.wrapBidiText(context, account);
        return getStringSafely(R.string.token_phone_code_dialog_msg, brand, accountName);
    }

    /**
     * 获取ContentDescription值
     */
    public String getContentDescription() {
        // A subclass that overrides getContent changes the description too, unless it also
        // overrides this method.
        return getContent();
    }

    public String getConfirmText() {
        return getStringSafely(R.string.os_identify);
    }

    @Override
    public void createDialog() {
        // Does nothing while the activity is missing or finishing, and does not rebuild a dialog
        // that is already showing.
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.i("SmsVerifyDialog", "createDialog check view null. skip");
            return;
        }
        if (mNewDialog != null && mNewDialog.isShowing()) {
            return;
        }
        k_2 builder = new k_2(view.activity, getStyle());
        View contentView = view.activity.getLayoutInflater().inflate(R.layout.token_phone_verify_dialog_layout, null);
        mErrorTips = contentView.findViewById(R.id.tv_error_tips);
        mCannotGetPhoneCode = contentView.findViewById(R.id.tv_cannot_get_phone_code_btn);
        mSwitchVerifyWayBtn = contentView.findViewById(R.id.tv_switch_verify_way_btn);
        // Example: methods [3, 5] leave [5] once 3 is removed, so the button carries method 5's
        // title and switches to it directly. [3] alone hides the button, and [1, 2, 4] keeps the
        // generic switch label.
        ArrayList<Integer> secondVerifyWayList = verifyPresenter.getVerifyMethodList();
        if (secondVerifyWayList.size() <= 1) {
            mSwitchVerifyWayBtn.setVisibility(View.GONE);
        } else {
            mSwitchVerifyWayBtn.setVisibility(View.VISIBLE);
            int indexSms = secondVerifyWayList.indexOf(3);
            if (indexSms >= 0) {
                secondVerifyWayList.remove(indexSms);
            }
            String switchVerifyText;
            if (secondVerifyWayList.size() == 1) {
                singleSecondVerifyWay = true;
                verifyWayIndex = secondVerifyWayList.get(0);
                switchVerifyText = getStringSafely(AccountVerifyDialogFactory.getVerifyMethodTitleRes(verifyWayIndex));
            } else {
                singleSecondVerifyWay = false;
                switchVerifyText = getStringSafely(R.string.switch_to_other_verify_way);
            }
            mSwitchVerifyWayBtn.setText(switchVerifyText);
        }
        mAccountIdentifyDialogContent = contentView.findViewById(R.id.account_identify_dialog_content);
        // getContent runs after mSwitchVerifyWayBtn is bound, because the base getContent takes
        // its context from that view. It also runs before getContentDescription, which the
        // phone/email variant needs.
        mAccountIdentifyDialogContent.setText(getContent());
        mAccountIdentifyDialogContent.setContentDescription(getContentDescription());
        mCodeInput = contentView.findViewById(R.id.account_identify_dialog_code);
        mCodeInput.setHintText(getHint());
        // 2 is the value of Android's InputType.TYPE_CLASS_NUMBER.
        mCodeInput.setInputType(2);
        mCodeTimer = contentView.findViewById(R.id.tv_get_verification_code);
        builder.I(getTitle());
        builder.J(contentView);
        // No listener is given here; SubmitClickListener is attached to the positive button after
        // the dialog is shown.
        builder.G(getConfirmText(), null);
        builder.D(R.string.cancle, new CancelClickListener());
        mNewDialog = builder.a();
        // Taps outside the dialog do not cancel it.
        mNewDialog.setCanceledOnTouchOutside(false);
        if (mNewDialog.getWindow() != null) {
            mNewDialog.k();
            DialogHelper.adjustSoftInputMode(mNewDialog.getWindow());
        }
        mNewDialog.create();
    }

    @Override
    public void dismissDialog() {
        CommonUtils.logByMode("SmsVerifyDialog", "dismissDialogView");
        if (null != mNewDialog && mNewDialog.isShowing()) {
            mNewDialog.dismiss();
        }
    }

    @Override
    public void bindDialogListeners() {
        if (mNewDialog != null) {
            mNewDialog.setOnDismissListener(this);
            mNewDialog.setOnShowListener(this);
            mNewDialog.setOnCancelListener(this);
        }
    }

    @Override
    public boolean isDialogShowing() {
        if (mNewDialog != null) {
            return mNewDialog.isShowing();
        }
        return false;
    }

    @Override
    public void showDialogView(final String errorMsg) {
        super.showDialogView(errorMsg);
        // super.showDialogView runs first, even when the checks below then skip showing.
        if (view == null || view.activity == null || view.activity.isFinishing() || mNewDialog == null) {
            VLog.i("SmsVerifyDialog", "showDialogView check view null. skip");
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            // The scene's result code decides where errorMsg appears: inside the dialog for the
            // inline codes, otherwise through view.showResultCode.
            Integer code = ((AccountVerifyPresenter) verifyPresenter).scene.resultCode;
            if (inlineErrorCodes.contains(code)) {
                showErrorTip(errorMsg);
            } else {
                view.showResultCode(0, errorMsg);
            }
        }
        // Posting to the main handler defers focus, showing and listener setup to a later
        // main-thread turn. When the scene's extra1 is non-empty, a code is requested as soon as
        // the dialog appears.
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                mCodeInput.requestFocus();
                mNewDialog.show();
                if (mNewDialog != null) {
                    setVerDialogListener();
                }
                if (!TextUtils.isEmpty(((AccountVerifyPresenter) verifyPresenter).scene.extra1)) {
                    requestIdentifyCode(SmsVerifyDialog.this);
                }
            }
        });
    }

    /**
     * Wires each control to its listener class after the dialog is shown. The OK button starts
     * enabled only if the input already holds non-blank text, such as a code that restoreState put
     * back. VerifyCodeTextWatcher keeps the button updated from then on.
     */
    private void setVerDialogListener() {
        CommonUtils.logByMode("SmsVerifyDialog", "setVerDialogListener() enter");
        mCannotGetPhoneCode.setOnClickListener(new NotReceiveCodeClickListener(this));

        mSwitchVerifyWayBtn.setOnClickListener(new SwitchVerifyWayClickListener(this));
        mCodeTimer.setOnClickListener(new ResendClickListener(this));

        VButton okButton = mNewDialog.g(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setEnabled(!TextUtils.isEmpty(mCodeInput.getText().trim()));
            okButton.setOnClickListener(new SubmitClickListener(this));
        }
        mCodeInput.textChangeListener = new VerifyCodeTextWatcher(this, okButton);
    }

    /**
     * Cancel only cancels the dialog, so the cancel and dismiss listeners registered in
     * bindDialogListeners handle whatever follows.
     */
    public static final class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    @Override
    public void saveState() {
        if (mCodeInput != null) {
            mSavedCode = mCodeInput.getText();
        }
        // The countdown is saved only while the timer is disabled, which is how this method
        // detects a running countdown.
        if (mCodeTimer != null && !mCodeTimer.isEnabled()) {
            mCountdownTime = mCodeTimer.getCurTime();
        } else {
            mCountdownTime = 0;
        }
    }

    @Override
    public void restoreState() {
        if (mCodeInput != null) {
            mCodeInput.setText(mSavedCode);
            mSavedCode = null;
        }
        // The saved remaining time becomes the timer's new total, and counting restarts from it.
        if (mCodeTimer != null && mCountdownTime > 0) {
            mCodeTimer.setTotalTime(mCountdownTime);
            mCodeTimer.startCountdown();
        }
    }

    /**
     * Needs a network connection. When connected, and only for an SmsVerifyDialogPresenter whose
     * view is set, it clears the account name on the view and runs SmsGetCodeTask on the main
     * thread after 100 ms. When offline, the view switches to the network error layout instead.
     */
    public static void requestIdentifyCode(SmsVerifyDialog dialog) {
        if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (dialog.presenter instanceof SmsVerifyDialogPresenter) {
                SmsVerifyDialogPresenter smsPresenter = (SmsVerifyDialogPresenter) dialog.presenter;
                CommonUtils.logByMode("SmsVerifyDialogPresenter", "getIdentifyCode");
                AbstractVerifyView presenterView = smsPresenter.view;
                if (presenterView != null) {
                    presenterView.setAccountName("");
                    MainHandlerHolder.getMainHandler().postDelayed(new SmsGetCodeTask(smsPresenter), 100L);
                }
            }
        } else {
            if (dialog.view != null) {
                dialog.view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            }
        }
    }

    /**
     * A null or empty message hides the tip, which is how VerifyCodeTextWatcher clears it when the
     * user types.
     */
    public final void showErrorTip(final String errorMsg) {
        if (view == null || view.activity == null) return;
        if (!TextUtils.isEmpty(errorMsg)) {
            mErrorTips.setText(errorMsg);
            mErrorTips.setVisibility(View.VISIBLE);
        } else {
            mErrorTips.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves strings through the application context, so it works before the dialog's views
     * exist. Any failure, such as an unknown id or bad format arguments, yields an empty string.
     */
    public static String getStringSafely(int resId, Object... formatArgs) {
        String ret = "";
        try {
            ret = BaseLib.getContext().getResources().getString(resId, formatArgs);
        } catch (Exception ignored) {
        }
        return ret;
    }
}
