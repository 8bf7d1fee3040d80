/*
 * Builds and runs the password-verification dialog. createDialog inflates the layout and fills the
 * views through overridable getters for the title, prompt, hint, positive text and scene code. It
 * then applies secure-window and soft-input settings and wires the buttons and text watcher.
 * showDialogView later posts the actual show to the main handler, and saveState and restoreState
 * carry typed text across a rebuild. A positive click with a non-empty password dismisses the view
 * and hands a map holding the password to the presenter's verify2; subclasses change wording and
 * actions by overriding the getters, onForgetPassword or onPositiveClick.
 */
package app.verify.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyDialogPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.view.AbstractVerifyView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class BaseAccountVerifyDialog extends BaseVerifyMethodDialog {

    /**
     * The built dialog, which stays null until createDialog gets past its activity check; the
     * show, dismiss and listener methods all check it first.
     */
    public com.torviria.widget.dialog.i_2 dialog;

    public TextView contentView;

    public CustomEditView passwordEdit;

    public ClickableTextView findPwdView;

    public TextView errorTipsView;

    /**
     * Password copied from the edit field when the positive button is tapped, or null when the
     * field was empty; onPositiveClick reads it, so it must be set before that call.
     */
    public String password;
    /**
     * Builder created anew on each createDialog call with the activity and getSceneCode().
     */
    public com.torviria.widget.dialog.k_2 dialogBuilder;

    /**
     * Text held by saveState until restoreState writes it back and resets this field to null.
     */
    public String savedPassword = null;
    /**
     * Account shown in the prompt, read once at construction; IntentVerifyDialog may replace it
     * with the scene's account.
     */
    public String accountName;

    public BaseAccountVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
        CommonUtils.logByMode("BaseAccountVerifyDialog", "BaseAccountVerifyDialog scene = " + presenter.scene);
        accountName = BBKAccountManager.getInstance().getDisplayAccount();
    }

    @Override
    public final void createDialog() {

        // Bails out when there is no live activity to inflate into, so dialog stays null and the
        // later null checks skip their work.
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e("BaseAccountVerifyDialog", "createDialog check view null. skip");
            return;
        }
        CommonUtils.logByMode("BaseAccountVerifyDialog", "createDialog");
        View layout = view.activity.getLayoutInflater().inflate(R.layout.account_verify_dialog_layout_os2, null);
        findView(layout);
        if (FunctionUtils.isIqooRom11()) {
            passwordEdit.setBackground(view.activity.getResources().getDrawable(R.drawable.dialog_edit_bg_iqoo));
        }
        dialogBuilder = new com.torviria.widget.dialog.k_2(view.activity, getSceneCode());
        // A null or empty subclass title falls back to the default brand title; for example,
        // IntentVerifyDialog returns null when the verifytips extra is missing.
        String title = TextUtils.isEmpty(getTitle()) ? getDefaultTitle() : getTitle();
        dialogBuilder.I(title);
        dialogBuilder.J(layout);
        // No listener is passed here; setDialogClickListener later sets one directly on the
        // button, and on an empty password that listener only shows a prompt and leaves the dialog
        // open.
        dialogBuilder.G(getPositiveText(), null);
        // Cancel goes through CancelListener, which calls cancel() and so fires the cancel
        // listener bound in bindDialogListeners.
        dialogBuilder.D(R.string.cancle, new CancelListener());
        dialog = dialogBuilder.a();
        // An outside touch cannot abandon the verification.
        dialog.setCanceledOnTouchOutside(false);
        if (FunctionUtils.sMIsTalkbackEnable) {
            AccessibilityUtils.requestDialogFocus(dialog);
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // FLAG_SECURE keeps the window, including the typed password, out of screenshots
                // and non-secure displays, unless the device property turns input security off.
                if (!DeviceProperties.getInstance().inputSecurityClosed) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        if (dialog.getWindow() != null) {
            dialog.k();
            DialogHelper.adjustSoftInputMode(dialog.getWindow());
        }
        // create() runs before the view update and the click wiring, both of which look up the
        // dialog's positive button.
        dialog.create();

        updateDialogView();
        setDialogClickListener();
    }

    @Override
    public final void bindDialogListeners() {
        // Registers this object for dismiss, cancel and show events; it does nothing if
        // createDialog bailed out.
        if (dialog != null) {
            dialog.setOnDismissListener(this);
            dialog.setOnCancelListener(this);
            dialog.setOnShowListener(this);
        }
    }

    @Override
    public final int getVerifyType() {
        // This dialog's verify type; SwitchVerifyWayDialog removes this same value from the method
        // list when it offers alternatives.
        return 4;
    }

    @Override
    public void showDialogView(String errMsg) {
        super.showDialogView(errMsg);
        Activity activity = view != null ? view.activity : null;
        if (activity == null || activity.isFinishing() || dialog == null) {
            VLog.e("BaseAccountVerifyDialog", "showDialogView check view null. skip");
            return;
        }
        CommonUtils.logByMode("BaseAccountVerifyDialog", "showDialogView");
        // The error is shown before the show is posted, so it appears whether or not the dialog is
        // already visible.
        showError(errMsg);
        // Showing is deferred to the main thread, and the isShowing check there keeps repeated
        // calls from showing the dialog twice.
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                CommonUtils.logByMode("BaseAccountVerifyDialog", "showDialogView  MainThreadHandler post run");
                if (dialog != null && !dialog.isShowing()) {
                    CommonUtils.logByMode("BaseAccountVerifyDialog", "mVerifyDialog show");
                    float romVersion = FunctionUtils.romVersion;
                    dialog.show();
                }
            }
        });
    }

    /**
     * Writes back whatever saveState captured, or null if saveState was never called, then clears
     * the copy so a later restore cannot reapply it.
     */
    @Override
    public final void restoreState() {
        CommonUtils.logByMode("BaseAccountVerifyDialog", "setPassword");
        if (passwordEdit != null) {
            passwordEdit.setText(savedPassword);
        }
        savedPassword = null;
    }

    @Override
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void saveState() {
        // Captures the typed text for a later restoreState; gives an empty string when the field
        // was never found.
        savedPassword = passwordEdit != null ? passwordEdit.getText() : "";
    }

    /**
     * Overrides add their own views but call super first, because the later code assumes these
     * four fields are set.
     */
    public void findView(View layout) {
        CommonUtils.logByMode("BaseAccountVerifyDialog", "findView");
        contentView = layout.findViewById(R.id.dialog_content);
        passwordEdit = layout.findViewById(R.id.dialog_pwd);
        findPwdView = layout.findViewById(R.id.find_pwd);
        errorTipsView = layout.findViewById(R.id.tv_account_error_tips);
    }

    /**
     * Requires createDialog to have run: it uses the dialog's positive button and assumes
     * findPwdView and passwordEdit were found.
     */
    public void setDialogClickListener() {
        if (dialog == null) {
            return;
        }
        CommonUtils.logByMode("BaseAccountVerifyDialog", "setDialogClickListener");
        findPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored. A counted tap reports the forget-password click
                // with the presenter's params, dismisses the view, then routes to
                // onForgetPassword.
                if (FunctionUtils.isNotRapidClick()) {
                    BaseVerifyDialogPresenter dialogPresenter = presenter;
                    ReportSingleton.getInstance();
                    ReportConstants constants = ReportConstants.DIALOG_PWD_FORGET_CLICK;
                    HashMap<String, String> map = dialogPresenter.presenter.createParams();
                    ReportHelper.reportTraceEvent(true, constants, map);
                    dismissView(true, false);
                    onForgetPassword();
                }
            }
        });
        VButton positiveButton = dialog.g(Dialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            if (passwordEdit != null) {
                // The button starts enabled only if text is already present, for example after
                // restoreState; the watcher below keeps it in step afterwards.
                positiveButton.setEnabled(!TextUtils.isEmpty(passwordEdit.getText()));
            }
            positiveButton.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view == null) {
                        return;
                    }
                    // The password is re-read at click time; an empty field gives null and only
                    // shows the input-password prompt, leaving the dialog open.
                    if (passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText())) {
                        password = passwordEdit.getText();
                    } else {
                        password = null;
                    }
                    if (TextUtils.isEmpty(password)) {
                        view.setLayoutMode(R.string.toast_input_password, 0);
                    } else {
                        // The password captured above is what onPositiveClick sends, so it is
                        // taken before the dismiss.
                        dismissView(true, false);
                        onPositiveClick();
                    }
                }
            });
        }
        passwordEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After every edit the button follows the field: empty text disables it, any text
            // enables it.
            @Override
            public void afterTextChanged(Editable s) {
                CommonUtils.logByMode("BaseAccountVerifyDialog", "afterTextChanged");
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    if (positiveButton != null) {
                        positiveButton.setEnabled(false);
                    }
                } else {
                    if (positiveButton != null) {
                        positiveButton.setEnabled(true);
                    }
                }
            }
        });

    }

    /**
     * Empty messages are ignored; others go to the view's result display with code 0.
     */
    public void showError(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        if (view == null) {
            return;
        }
        view.showResultCode(0, errMsg);
    }

    /**
     * Shows non-empty tips inline under the field and hides the tips view for null or empty text;
     * needs findView to have run.
     */
    public final void updateVerifyErrorTips(String errorTips) {
        CommonUtils.logByMode("BaseAccountVerifyDialog", "updateVerifyErrorTips(),errorTips=" + errorTips);
        if (!TextUtils.isEmpty(errorTips)) {
            errorTipsView.setVisibility(View.VISIBLE);
            errorTipsView.setText(errorTips);
        } else {
            errorTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty prompt hides the content line, and an empty hint keeps the field's existing hint;
     * inline error tips always start hidden.
     */
    public void updateDialogView() {
        if (dialog == null) {
            return;
        }
        CommonUtils.logByMode("BaseAccountVerifyDialog", "updateVerDialogView().");
        String contentText = getPromptText();
        String hint = getHint();
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
            contentView.setContentDescription(getContentDescription());
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hint)) {
            passwordEdit.setHintText(hint);
        }
        // On API 35 and above the field becomes a system password input with suggestions off and
        // Han characters rejected; older releases keep the widget's own password mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            passwordEdit.setPwdEditView(false);
            passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            InputFilter filter = new HanCharacterFilter();
            passwordEdit.getEditText().setFilters(new InputFilter[] {filter});
            //使用系统api隐藏密码
            passwordEdit.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordEdit.setPwdEditView(true);
        }
        errorTipsView.setVisibility(View.GONE);
    }

    /**
     * Fills the prompt with the device brand and the account name; the name goes through
     * wrapBidiText only when the content view has a context, otherwise it is used as is.
     */
    public String getPromptText() {
        String name = accountName;
        if (contentView != null && contentView.getContext() != null) {
            name = FunctionUtils.wrapBidiText(contentView.getContext(), accountName);
        }
        return String.format(getStringSafe(R.string.account_verify_dialog_prompt), DeviceInfo.brand, name);
    }

    /**
     * Null by default, so the content view gets no separate accessibility text unless a subclass
     * supplies one.
     */
    public String getContentDescription() {
        return null;
    }

    public String getHint() {
        return getStringSafe(R.string.account_password_hint);
    }

    public String getDefaultTitle() {
        return String.format(getStringSafe(R.string.account_verify_dialog_title), DeviceInfo.brand);
    }

    public String getTitle() {
        return getDefaultTitle();
    }

    /**
     * Passed as the pageFrom extra when the find-password screen is opened.
     */
    public String getPageFrom() {
        return "2";
    }

    public String getPositiveText() {
        // On ROM 13 and above the positive button uses the identify string instead of OK.
        if (FunctionUtils.isRom13OrAbove()) {
            return getStringSafe(R.string.os_identify);
        }
        return getStringSafe(R.string.ok_label);
    }

    /**
     * A failure to load the resource is logged and yields an empty string instead of an exception.
     */
    public final String getStringSafe(int id) {
        String res = "";
        try {
            res = BaseLib.getContext().getString(id);
        } catch (Exception e) {
            VLog.e("BaseAccountVerifyDialog", "getString()", e);
        }
        return res;
    }

    /**
     * Passed to the dialog builder; subclasses such as DeleteVerifyDialog return their own code.
     */
    public int getSceneCode() {
        return -2;
    }

    /**
     * Opens the find-password route for a result, using the presenter's sequenceId plus 310000 as
     * the request code; sequenceId 7, for example, gives 310007.
     */
    public void onForgetPassword() {
        if (view == null) {
            return;
        }
        if (view.activity != null) {
            String pageFrom = getPageFrom();
            int code = presenter.sequenceId + 310000;
            AccountVerifyActivity activity = view.activity;
            if (activity == null) {
                return;
            }
            ARouterWrapper.buildPostcard(activity, "/feature_security/FindPasswordActivity")
                    .withString("pageFrom", pageFrom)
                    .navigation(activity, code);
        }
    }

    /**
     * Sends only the password, under the key "password", to the presenter's verify2;
     * DeleteVerifyDialog adds a device id.
     */
    public void onPositiveClick() {
        CommonUtils.logByMode("BaseAccountVerifyDialog", "onPositiveClick");
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        presenter.verify2(map);
    }
}
