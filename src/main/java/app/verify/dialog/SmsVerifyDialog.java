/*
 * Code-entry dialog used for SMS and, through its subclass, email verification. createDialog
 * inflates the layout, sets up the switch-way button from the presenter's method list and builds
 * the dialog. showDialogView routes any error into the dialog or to the view. It then shows the
 * dialog on the main thread and wires the switch button, get-code timer, confirm button and input
 * watcher. saveState and restoreState carry the typed code and a running countdown across a
 * rebuild. The listeners bound in bindDialogListeners pass show, dismiss and cancel events to the
 * base classes.
 */
package app.verify.dialog;

import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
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
import app.verify.view.AbstractVerifyView;

public class SmsVerifyDialog extends BaseVerifyMethodDialog {
    private static final String TAG = "EmailVerifyDialog";

    /**
     * Method to jump to when exactly one other method remains; it only has meaning while singleWay
     * is true.
     */
    public int switchType = 0;
    /**
     * Set by createDialog when exactly one method other than 5 is left. ResendClickListener then
     * switches directly instead of starting verification for a result.
     */
    public boolean singleWay = false;
    public i_2 dialog;
    public TextView errorTipsView;
    public TextView switchWayButton;
    public CustomEditView codeInput;
    public VerifyCodeTimerTextView timerView;

    /**
     * Countdown left when saveState ran, or 0 if the timer was not counting. restoreState restarts
     * the countdown only when this is above 0.
     */
    public long remainingTime;
    /**
     * Typed code kept from saveState to restoreState and cleared once written back.
     */
    public String savedCode;

    @Override
    public int getVerifyType() {
        // Code 5, the same value createDialog drops from the method list when labelling the switch
        // button.
        return 5;
    }

    // 这些结果码的错误信息显示在弹窗内
    public final List<Integer> arrayList = Arrays.asList(
            10112,
            10100
    );

    public SmsVerifyDialog(AbstractVerifyView activity, AccountVerifyPresenter accountVerifyPresenter) {
        super(activity, accountVerifyPresenter);
    }

    /**
     * Formats a string resource with the application context. Any exception, such as a bad
     * resource id or format arguments, yields an empty string instead of propagating.
     */
    public static String getString3(int resid, Object... formatArgs) {
        try {
            return BaseLib.getContext().getResources().getString(resid, formatArgs);
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void showDialogView(String errorText) {
        super.showDialogView(errorText);
        if (view == null || view.activity == null || view.activity.isFinishing() || dialog == null) {
            VLog.e(TAG, "showDialogView check view null. skip");
            return;
        }
        // Result codes listed in arrayList show the error inside the dialog; any other code,
        // including a null one, goes to the view. Example: resultCode 10100 fills errorTipsView.
        if (!TextUtils.isEmpty(errorText)) {
            Integer resultCode = ((AccountVerifyPresenter) verifyPresenter).scene.resultCode;
            if (arrayList.contains(resultCode)) {
                showErrorTip(errorText);
            } else {
                view.showResultCode(0, errorText);
            }
        }

        // Posted to the main handler, so focusing, showing and wiring run on the main thread after
        // showDialogView returns. The runnable reads codeInput and dialog when it runs, not when
        // it was posted.
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                codeInput.requestFocus();
                dialog.show();
                if (dialog != null) {
                    CommonUtils.logByMode(TAG, "setVerDialogListener() enter");
                    // 设置切换验证方式set点击事件
                    switchWayButton.setOnClickListener(new ResendClickListener(SmsVerifyDialog.this));
                    // 设置点击获取短信验证码
                    timerView.setOnClickListener(new GetCodeClickListener(SmsVerifyDialog.this));
                    // 确认按钮初始不可用
                    VButton ok = dialog.g(Dialog.BUTTON_POSITIVE);
                    if (ok != null) {
                        ok.setEnabled(false);
                        ok.setOnClickListener(new VerifyCodeSubmitListener(SmsVerifyDialog.this));
                    }
                    // 编辑框监听
                    codeInput.textChangeListener = new VerifyCodeWatcher(SmsVerifyDialog.this, ok);
                }
            }
        });
    }

    @Override
    public void saveState() {
        // Called before a rebuild. A disabled timer is treated as counting down and its current
        // time is kept; an enabled one stores 0.
        if (this.codeInput != null) {
            this.savedCode = this.codeInput.getText();
        }
        if (null != this.timerView && !this.timerView.isEnabled()) {
            this.remainingTime = this.timerView.getCurTime();
        } else {
            this.remainingTime = 0;
        }
    }

    @Override
    public void createDialog() {
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e(TAG, "createDialog check view null. skip");
            return;
        }
        // A dialog already on screen is reused, not rebuilt, and restoreState then writes into its
        // existing views.
        if (null != dialog && dialog.isShowing()) {
            return;
        }
        k_2 builder = new k_2(view.activity, -2);
        LayoutInflater inflater = view.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.token_email_verify_dialog_layout, null);

        errorTipsView = view.findViewById(R.id.tv_error_tips);
        switchWayButton = view.findViewById(R.id.tv_switch_verify_way_btn);
        try {
            // Example: methods [5, 1, 3] lose 5 and keep two, so the button shows the generic
            // switch text. [5, 1] keeps only 1, setting singleWay and switchType to 1 with method
            // 1's title. With one method or none the button is hidden. Any exception is logged and
            // the button is left as inflated.
            ArrayList methodList = verifyPresenter.getVerifyMethodList();
            if (methodList.size() <= 1) {
                switchWayButton.setVisibility(View.GONE);
            } else {
                switchWayButton.setVisibility(View.VISIBLE);
                // indexOf boxes 5 and compares by value, while remove takes the int index, so one
                // entry equal to 5 is dropped, not the element at index 5.
                int pl = methodList.indexOf(5);
                if (pl >= 0) {
                    methodList.remove(pl);
                }
                String txt;
                if (methodList.size() == 1) {
                    singleWay = true;
                    switchType = (Integer) methodList.get(0);
                    txt = getString3(AccountVerifyDialogFactory.getVerifyMethodTitleRes(switchType));
                } else {
                    singleWay = false;
                    txt = getString3(R.string.switch_to_other_verify_way);
                }
                switchWayButton.setText(txt);
            }
        } catch (Exception e) {
            VLog.e(TAG, "initSwitchWayBtn()", e);
        }
        TextView contentText = view.findViewById(R.id.account_identify_dialog_content);
        // getContentMessage reads switchWayButton's context, so this must come after
        // switchWayButton is looked up.
        contentText.setText(getContentMessage());

        codeInput = (CustomEditView) view.findViewById(R.id.account_identify_dialog_code);
        codeInput.setHintText(getHintText());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        timerView = view.findViewById(R.id.tv_get_verification_code);
        builder.I(getTitle());

        builder.J(view);
        builder.F(R.string.os_identify, null);
        builder.D(R.string.cancle, new CancelClickListener());
        dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.k();
            DialogHelper.adjustSoftInputMode(dialog.getWindow());
        }

        dialog.create();
    }

    public String getContentMessage() {
        // Fills the message with the device brand and the scene's package name, or the displayed
        // email when that is empty, wrapped for bidirectional display.
        final String target = ((AccountVerifyPresenter) verifyPresenter).scene.packageName;
        final String displayAccount = BBKAccountManager.getInstance().getEmailForDisplay();
        return getString3(R.string.token_phone_code_dialog_msg, DeviceInfo.brand,
                FunctionUtils.wrapBidiText(switchWayButton.getContext(), TextUtils.isEmpty(target) ? displayAccount : target));
    }

    public String getHintText() {
        return getString3(R.string.register_account_verify_input);
    }

    public String getTitle() {
        return getString3(R.string.verify_method_email);
    }

    @Override
    public void dismissDialog() {
        CommonUtils.logByMode(TAG, "dismissDialogView");

        // Dismissing fires the listener bound in bindDialogListeners, so the flags set by
        // dismissView decide what follows.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void restoreState() {
        if (this.codeInput != null) {
            this.codeInput.setText(this.savedCode);
            // Cleared after use, so a later restore without a new saveState does not bring back
            // old input.
            this.savedCode = null;
        }
        // Example: a countdown saved at 42 restarts from 42, while a saved 0 leaves the timer as
        // built.
        if (null != this.timerView && this.remainingTime > 0) {
            this.timerView.setTotalTime(remainingTime);
            this.timerView.startCountdown();
        }
    }

    @Override
    public void bindDialogListeners() {
        if (dialog != null) {
            // All three events come back to this object. A dismissal therefore reaches
            // BaseVerifyDialog.onDismiss, and showing sends the method-dialog report.
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
            dialog.setOnCancelListener(this);
        }
    }

    /**
     * Empty or null text hides the tip line. errorTipsView must already have been found by
     * createDialog.
     */
    public void showErrorTip(String txt) {
        if (view == null || view.activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(txt)) {
            errorTipsView.setText(txt);
            errorTipsView.setVisibility(View.VISIBLE);
        } else {
            errorTipsView.setVisibility(View.GONE);
        }
    }
}
