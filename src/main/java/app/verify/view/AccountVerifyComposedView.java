/*
 * Drives a multi-step account verification flow by building, caching and switching between verify
 * dialogs, each tied to its own presenter. Callers pass an integer dialog id. 1000 picks a
 * verify-method dialog for the presenter's current method. The other ids set title and content
 * extras on an Intent and build a custom info dialog, removed-account dialog, method-switch dialog
 * or slider dialog. startVerifyForResult records the outgoing dialog as lastDialog and the new one
 * as currentDialog, then shows the change 100 ms later through DialogChangeTask. onVerifySuccess
 * replays lastDialog, and finishVerify walks every dialog created so far before dropping the
 * activity reference.
 */
package app.verify.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.DefaultVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.LimitOrBlockDialogPresenter;
import com.evmerel.account.feature.verify.presenter.TokenVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.verify.dialog.BaseVerifyDialog;
import app.verify.dialog.BaseVerifyMethodDialog;
import app.verify.dialog.RemovedInfoDialog;
import app.verify.dialog.SwitchVerifyMethodDialog;
import app.verify.dialog.VerifySliderDialog;
import app.verify.dialog.VerifyCustomInfoDialog;
import app.report.ReportSingleton;
import datamatrix.VerifyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * View implementation that keeps several dialogs alive at once and swaps between them, as opposed
 * to the single-dialog password view.
 */
public final class AccountVerifyComposedView extends AbstractVerifyView {
    private static final String TAG = "AccountVerifyComposedView";
    /**
     * Dialog that was current before the latest switch; onVerifySuccess brings it back, then
     * clears this field.
     */
    public BaseVerifyDialog<?> lastDialog;
    /**
     * Every dialog built by startVerifyForResult, so finishVerify can reach each one's presenter;
     * being a set, re-adding a cached dialog adds no duplicate.
     */
    public final HashSet dialogSet = new HashSet<>();
    /**
     * Verify-method dialogs keyed by verify type, so a later request with id 1000 for the same
     * method reuses the dialog instead of building a new one.
     */
    public final HashMap dialogsById = new HashMap<>();
    /**
     * Dialog most recently switched to; may be null if the last requested id produced no dialog.
     */
    public BaseVerifyDialog<?> currentDialog;

    public AccountVerifyComposedView(AccountVerifyActivity activity, int requestCode) {
        super(activity, requestCode);
    }

    /**
     * Asks the presenter to fetch the verify methods again; with no presenter nothing happens.
     */
    @Override
    public final void dismissDialog() {
        AccountVerifyPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.requestVerifyMethods();
        }
    }

    /**
     * Positive ids go through the dialog flow here; zero or negative ids fall back to the
     * superclass behaviour.
     */
    @Override
    public final void startAccountActivityForResult(Intent intent, int dialogId) {
        if (dialogId > 0) {
            startVerifyForResult(intent, dialogId);
        } else {
            super.startAccountActivityForResult(intent, dialogId);
        }
    }

    /**
     * Error text goes only to the current dialog; if no dialog is current the message is dropped.
     */
    @Override
    public final void showErrorMessage(String errorMsg) {
        BaseVerifyDialog<?> dialog = this.currentDialog;
        if (dialog != null) {
            dialog.showDialogView(errorMsg);
        }
    }

    /**
     * Forwards to the current dialog's dismissView with false as the second argument, whereas
     * onBioVerifyFailed passes true.
     */
    @Override
    public final void setInputEnabled(boolean enable) {
        BaseVerifyDialog<?> dialog = this.currentDialog;
        if (dialog != null) {
            dialog.dismissView(enable, false);
        }
    }

    /**
     * Hands this view to the presenter of each dialog ever created here, not only the current one,
     * and skips dialogs that have no presenter.
     */
    @Override
    public final void finishVerify() {
        Iterator<BaseVerifyDialog> iterator = this.dialogSet.iterator();
        while (iterator.hasNext()) {
            BaseVerifyDialog dialog = iterator.next();
            BaseVerifyPresenter presenter = dialog.presenter;
            if (presenter != null) {
                presenter.initViewIfPresent(this);
            }
        }
        // Clearing the activity makes the delayed replay in onVerifySuccess skip, since it checks
        // the activity before showing anything.
        this.activity = null;
    }

    /**
     * When the network check reports a connection, this sets the network-error layout mode and
     * re-shows the current dialog without text, leaving the activity's loading state alone;
     * otherwise the activity dismisses its loading.
     */
    @Override
    public final void dismissLoading() {
        if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
            CommonUtils.logByMode(TAG, "isNetConnected true showDialogView");
            setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            if (this.currentDialog != null) {
                this.currentDialog.showDialogView(null);
            }
            return;
        }
        BaseDialogActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.dismissLoading();
        }
    }

    /**
     * Id 0 is not positive, so startAccountActivityForResult sends it straight to the superclass
     * implementation.
     */
    @Override
    public final void dismissLoading2() {
        startAccountActivityForResult(null, 0);
    }

    /**
     * Looks up the cached dialog for the presenter's current verify method; returns null if no
     * dialog for that method has been created yet.
     */
    @Override
    public final BaseVerifyMethodDialog getVerifyUi() {
        return (BaseVerifyMethodDialog) this.dialogsById.get(this.presenter.currentVerifyMethod);
    }

    /**
     * Saves the current dialog's state before dismissing it with both flags true.
     */
    @Override
    public final void onBioVerifyFailed() {
        BaseVerifyDialog<?> dialog = this.currentDialog;
        if (dialog != null) {
            dialog.saveState();
            dialog.dismissView(true, true);
        }
    }

    /**
     * Brings back the dialog that was current before the last switch; with no lastDialog this does
     * nothing.
     */
    @Override
    public final void onVerifySuccess() {
        CommonUtils.logByMode(TAG, "replay last dialog.");
        BaseVerifyDialog<?> dialog = this.lastDialog;
        if (dialog != null) {
            // The current dialog is dismissed right away, and the old one is shown only after the
            // delay below.
            if (this.currentDialog != null) {
                this.currentDialog.dismissView(true, false);
            }
            // The runnable reads lastDialog again when it runs instead of capturing it now, so a
            // switch or finishVerify during the 100 ms is taken into account.
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    AccountVerifyComposedView composedView = AccountVerifyComposedView.this;
                    BaseVerifyDialog<?> checkDialog = composedView.lastDialog;
                    // Shown dialog becomes current and lastDialog is cleared, so a second success
                    // with no switch in between replays nothing.
                    if (checkDialog != null && composedView.activity != null) {
                        checkDialog.showDialogView(null);
                        composedView.currentDialog = composedView.lastDialog;
                        composedView.lastDialog = null;
                    } else {
                        VLog.e(TAG, "onDialogReplay - check created verify dialog or activity null. skip. dialog: " + checkDialog);
                    }
                }
            }, 100);
        }
    }

    /**
     * Same routing as startAccountActivityForResult: positive method ids open a dialog here,
     * others go to the superclass.
     */
    @Override
    public final void showVerifyWay(int verifyMethod) {
        if (verifyMethod > 0) {
            startVerifyForResult(null, verifyMethod);
        } else {
            super.showVerifyWay(verifyMethod);
        }
    }

    /**
     * Builds the dialog for dialogId, links it to a new presenter, and schedules the switch. The
     * early-return branch for id 3000 calls this method again with 4020, and that inner call
     * updates all the state.
     */
    @Override
    public final void startVerifyForResult(Intent intentData, int dialogId) {
        DeviceCodeLogUtils.logInfo(dialogId, "onDialogChange:", TAG);
        BaseVerifyDialog<?> dialog = this.currentDialog;
        // The outgoing dialog is not dismissed yet; it only gets setInputEnabled(true), and it
        // stays reachable as lastDialog for replay.
        if (dialog != null) {
            CommonUtils.logByMode(TAG, "cancel prev dialog: " + dialog);
            setInputEnabled(true);
        }
        BaseVerifyDialog<?> dialog2 = null;
        // Id 1000 reuses or creates the dialog for the presenter's current verify method, and
        // intentData is passed only when a new dialog has to be made.
        if (dialogId == 1000) {
            Integer currentMethod = this.presenter.currentVerifyMethod;
            int verifyMethod = currentMethod;
            dialog2 = (BaseVerifyDialog<?>) this.dialogsById.get(currentMethod);
            // Cache miss: the factory builds the dialog, and it is stored under the type it
            // reports, so the next lookup with the same method hits.
            if (dialog2 == null) {
                VLog.e(TAG, "verify dialog empty, try create.");
                BaseVerifyMethodDialog dialog3 = AccountVerifyDialogFactory.createVerifyDialog(this, this.presenter, intentData);
                dialog2 = dialog3;
                this.dialogsById.put(dialog3.getVerifyType(), dialog2);
            } else {
                CommonUtils.logByMode(TAG, "check dialog for verityMethod: " + verifyMethod + " already created. use directly");
            }
        } else {
            // Non-method dialogs carry all their settings in extras, so a fresh Intent is used
            // when the caller passed none.
            if (intentData == null) {
                intentData = new Intent();
            }
            ArrayList<Integer> integerArrayList = this.presenter.getVerifyMethodList();
            // True only when the method list has exactly one entry and that entry is 4; for
            // example a list of just 4 gives true, while a list of 4 and 3 gives false.
            boolean onlyPasswordMethod = integerArrayList.size() == 1 && integerArrayList.get(0) != null
                    && integerArrayList.get(0).intValue() == 4;
            // When the presenter reports every method limited, a 3000 request becomes 4020 and
            // passes along whether bio or lock-screen is available. This switch is skipped when
            // password is the only method, so 3000 then shows the per-method limit dialog.
            if (!onlyPasswordMethod && 3000 == dialogId && this.presenter.isAllMethodLimited()) {
                CommonUtils.logByMode(TAG, "onDialogChange DIALOG_ID_LIMIT check all limited, auto switch to DIALOG_ID_ABNORMAL_ALL_LIMITED");
                intentData.putExtra("supportBioOrLockScreen", this.presenter.hasBioOrLockScreenMethod());
                startVerifyForResult(intentData, 4020);
                return;
            }
            // The id and password-only flag are written into the intent so that the dialog and the
            // code below read the same values back.
            intentData.putExtra("dialogId", dialogId);
            intentData.putExtra("onlySupportPassword", onlyPasswordMethod);
            AccountVerifyPresenter accountVerifyPresenter = this.presenter;
            Context context = BaseLib.getContext();
            // The caller package, when non-empty, replaces the account display name in the
            // messages below; for example a package "x.y" makes the text show "x.y" instead of the
            // account name.
            String pkg = accountVerifyPresenter.scene.callerPackage;
            String displayName = BBKAccountManager.getInstance().getDisplayAccount();
            if (!TextUtils.isEmpty(pkg)) {
                displayName = pkg;
            }
            int dialogIdFromIntent = intentData.getIntExtra("dialogId", -1);
            if (dialogIdFromIntent == 1000) {
                dialog2 = AccountVerifyDialogFactory.createVerifyDialog(this, accountVerifyPresenter, intentData);
            } else {
                // An unknown dialog id creates neither a dialog nor a presenter
                boolean dialogIdValid = true;
                BaseVerifyScene scene = accountVerifyPresenter.scene;
                // Each case fills title, content and action extras, creates the dialog, and in
                // most cases sends a show report.
                switch (dialogIdFromIntent) {
                    // The method-switch dialog's report includes the names of the available
                    // methods under the "ava_way" key.
                    case 2000: {
                        dialog2 = new SwitchVerifyMethodDialog(this, accountVerifyPresenter, intentData);
                        HashMap<String, String> params = accountVerifyPresenter.createParams();
                        params.put("ava_way", accountVerifyPresenter.getVerifyMethodNames());
                        new ReportHelper();
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_SELECT_VERIFY_PAGE_SHOW, params);
                        break;
                    }
                    // The limited method comes from the "verifyMethod" extra, with 0 as the
                    // default. Only 1, 3, 4 and 5 build a dialog; any other value leaves dialog2
                    // null, and a null dialog is then posted and made current.
                    case 3000: {
                        int limitTipType = intentData.getIntExtra("verifyMethod", 0);
                        AccountVerifyDialogFactory.reportLimitDialogShow(accountVerifyPresenter, limitTipType);
                        Context limitContext = BaseLib.getContext();
                        // Verify type 3 selects the logout texts for the SMS and password limits.
                        boolean isLogoutScene = scene.verifyType == 3;
                        String content;
                        if (limitTipType == 1) {
                            intentData.putExtra("title", limitContext.getString(R.string.verify_title_method_limit_bio));
                            if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                                content = limitContext.getString(R.string.verify_info_method_limit_bio_for_custom);
                            } else {
                                content = limitContext.getString(R.string.verify_info_method_limit_bio);
                            }
                            intentData.putExtra("content", content);
                            intentData.putExtra("primaryFunc", 4);
                            dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        } else if (limitTipType == 3) {
                            intentData.putExtra("title", limitContext.getString(R.string.verify_title_method_limit_sms));
                            // Verify type 12 gets its own SMS-limit text and primaryFunc 0, while
                            // other scenes get 4.
                            boolean isTrustScene = scene.verifyType == 12;
                            if (isLogoutScene) {
                                intentData.putExtra("content", limitContext.getString(R.string.logout_verify_send_sms_limit));
                            } else if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                                if (isTrustScene) {
                                    content = limitContext.getString(R.string.verify_info_method_limit_sms_for_trust);
                                } else {
                                    content = limitContext.getString(R.string.verify_info_method_limit_sms_for_custom);
                                }
                                intentData.putExtra("content", content);
                            } else {
                                intentData.putExtra("content", limitContext.getString(R.string.verify_info_method_limit_sms));
                            }
                            // primaryFunc is decided by the trust check alone, whichever content
                            // branch ran above.
                            if (isTrustScene) {
                                intentData.putExtra("primaryFunc", 0);
                            } else {
                                intentData.putExtra("primaryFunc", 4);
                            }
                            dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        } else if (limitTipType == 4) {
                            ArrayList<Integer> verifyList = accountVerifyPresenter.getVerifyMethodList();
                            // Same single-method test as onlyPasswordMethod, done again on a fresh
                            // list from the presenter.
                            boolean onlySupportPwd = verifyList.size() == 1 && verifyList.get(0) != null && 4 == verifyList.get(0).intValue();
                            intentData.putExtra("title", limitContext.getString(R.string.verify_title_method_limit_password));
                            // With no other method left there is one action, primaryFunc 1;
                            // otherwise primaryFunc 4 with secondaryFunc 1 as a second choice.
                            if (onlySupportPwd) {
                                intentData.putExtra("content", limitContext.getString(R.string.verify_info_method_limit_password_has_no_other_method));
                                intentData.putExtra("primaryFunc", 1);
                            } else {
                                if (isLogoutScene) {
                                    intentData.putExtra("content", limitContext.getString(R.string.password_verify_exit_limit));
                                } else if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                                    intentData.putExtra("content", limitContext.getString(R.string.verify_info_method_limit_pwd_for_custom));
                                } else {
                                    intentData.putExtra("content", limitContext.getString(R.string.verify_info_method_limit_password_has_other_method));
                                }
                                intentData.putExtra("primaryFunc", 4);
                                intentData.putExtra("secondaryFunc", 1);
                            }
                            dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        } else if (limitTipType == 5) {
                            intentData.putExtra("title", limitContext.getString(R.string.verify_title_method_limit_email));
                            if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                                content = limitContext.getString(R.string.verify_info_method_limit_email_for_custom);
                            } else {
                                content = limitContext.getString(R.string.verify_info_method_limit_email);
                            }
                            intentData.putExtra("content", content);
                            intentData.putExtra("primaryFunc", 4);
                            dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        }
                        break;
                    }
                    // The account display name fills the placeholder in the standard high-risk
                    // text; the custom variant gets no format argument.
                    case 4000:
                        intentData.putExtra("title", context.getString(AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter) ? R.string.verify_title_account_expired_for_custom : R.string.verify_title_account_expired));
                        intentData.putExtra("content", context.getString(AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter) ? R.string.verify_info_account_highrisk_for_custom : R.string.verify_info_account_high_risk, displayName));
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_ACCOUNT_HIGH_RISK_DIALOG_SHOW, accountVerifyPresenter.createParams());
                        break;
                    // Blacklisted account: same title choice as 4000, a single action, and a
                    // limit/block report with code 1.
                    case 4010: {
                        int titleRes;
                        if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                            titleRes = R.string.verify_title_account_expired_for_custom;
                        } else {
                            titleRes = R.string.verify_title_account_expired;
                        }
                        intentData.putExtra("title", context.getString(titleRes));
                        String content;
                        if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                            content = context.getString(R.string.verify_info_account_blacklist_for_custom);
                        } else {
                            content = context.getString(R.string.verify_info_account_blacklist, displayName);
                        }
                        intentData.putExtra("content", content);
                        intentData.putExtra("primaryFunc", 1);
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        AccountVerifyDialogFactory.reportLimitOrBlockDialogShow(accountVerifyPresenter, 1);
                        break;
                    }
                    // Reached directly or through the automatic 3000 switch. Title order: the
                    // logout scene first, then the special type, then the default title.
                    case 4020: {
                        boolean onlySupportPassword = intentData.getBooleanExtra("onlySupportPassword", false);
                        boolean isLogoutScene = scene.verifyType == 3;
                        if (isLogoutScene) {
                            if (onlySupportPassword) {
                                intentData.putExtra("title", context.getString(R.string.verify_title_method_limit_password));
                            } else {
                                intentData.putExtra("title", context.getString(R.string.verify_all_limit));
                            }
                        } else if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                            intentData.putExtra("title", context.getString(R.string.verify_title_all_methods_limit_for_custom));
                        } else {
                            intentData.putExtra("title", context.getString(R.string.verify_title_account_expired));
                        }
                        boolean supportBioOrLockScreen = intentData.getBooleanExtra("supportBioOrLockScreen", false);
                        String content;
                        // The content branch also picks the report. Password-only logout reports a
                        // limit with code 3. Special types and the case with no bio or lock-screen
                        // report a limit/block with code 3. Only the case with bio or lock-screen
                        // available reports code 2 and uses the retry-later text.
                        if (onlySupportPassword && isLogoutScene) {
                            AccountVerifyDialogFactory.reportLimitDialogShow(accountVerifyPresenter, 3);
                            content = context.getString(R.string.pwd_verify_limit_content);
                        } else if (AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter)) {
                            AccountVerifyDialogFactory.reportLimitOrBlockDialogShow(accountVerifyPresenter, 3);
                            content = context.getString(R.string.verify_content_all_methods_limit_for_custom, displayName);
                        } else if (!supportBioOrLockScreen) {
                            AccountVerifyDialogFactory.reportLimitOrBlockDialogShow(accountVerifyPresenter, 3);
                            content = context.getString(R.string.verify_info_all_limit_retry_tomorrow, displayName);
                        } else {
                            AccountVerifyDialogFactory.reportLimitOrBlockDialogShow(accountVerifyPresenter, 2);
                            content = context.getString(R.string.verify_info_all_limit_retry_later, displayName);
                        }
                        intentData.putExtra("content", content);
                        // The trust scene, verify type 12, gets primaryFunc 0 here as well; every
                        // other scene gets 1.
                        if (scene.verifyType == 12) {
                            intentData.putExtra("primaryFunc", 0);
                        } else {
                            intentData.putExtra("primaryFunc", 1);
                        }
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        break;
                    }
                    // The slider dialog does not read the intent; only the "jsurl" and
                    // "paramString" extras are copied onto it, and popupShowing starts false.
                    case 5000: {
                        VerifySliderDialog tokenDialog = new VerifySliderDialog(this, accountVerifyPresenter);
                        dialog2 = tokenDialog;
                        tokenDialog.popupShowing = false;
                        tokenDialog.sdkUrl = intentData.getStringExtra("jsurl");
                        tokenDialog.sdkParams = intentData.getStringExtra("paramString");
                        break;
                    }
                    // isReplayOnCancel is set only for this dialog, together with two action
                    // flags.
                    case 6000:
                        intentData.putExtra("title", context.getString(R.string.verify_title_cannot_receive_sms_code));
                        intentData.putExtra("content", context.getString(R.string.verify_info_cannot_receive_sms_code, displayName));
                        intentData.putExtra("primaryFunc", 8);
                        intentData.putExtra("secondaryFunc", 16);
                        intentData.putExtra("isReplayOnCancel", true);
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                        ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_NOT_REC_SMS_PAGE_SHOW, accountVerifyPresenter.createParams());
                        break;
                    // 4030 and 4031 share a title; only 4031 has an action and reports the frozen
                    // state as unlockable.
                    case 4030:
                        intentData.putExtra("title", context.getString(R.string.verify_title_account_frozen));
                        intentData.putExtra("content", context.getString(R.string.verify_info_account_frozen_cannot_unlock, displayName));
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        AccountVerifyDialogFactory.reportFrozenDialogShow(accountVerifyPresenter, false);
                        break;
                    case 4031:
                        intentData.putExtra("title", context.getString(R.string.verify_title_account_frozen));
                        intentData.putExtra("content", context.getString(R.string.verify_info_account_frozen_can_unlock, displayName));
                        intentData.putExtra("primaryFunc", 2);
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        AccountVerifyDialogFactory.reportFrozenDialogShow(accountVerifyPresenter, true);
                        break;
                    // 4040 and 4041 use RemovedInfoDialog, and neither is in the limit/block
                    // presenter list below, so both get the default presenter.
                    case 4040:
                        intentData.putExtra("title", context.getString(R.string.verify_title_account_not_exist));
                        intentData.putExtra("content", context.getString(AccountVerifyDialogFactory.isSpecialVerifyType(accountVerifyPresenter) ? R.string.verify_info_account_not_exist_for_custom : R.string.verify_info_account_not_exist));
                        dialog2 = new RemovedInfoDialog(this, accountVerifyPresenter, intentData);
                        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_ACCOUNT_NOT_EXIST_DIALOG_SHOW, accountVerifyPresenter.createParams());
                        break;
                    case 4041:
                        intentData.putExtra("title", context.getString(R.string.verify_title_account_canceled));
                        intentData.putExtra("content", context.getString(R.string.verify_info_account_canceled, displayName));
                        dialog2 = new RemovedInfoDialog(this, accountVerifyPresenter, intentData);
                        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_ACCOUNT_CANCELED_DIALOG_SHOW, accountVerifyPresenter.createParams());
                        break;
                    // The verifyMethod extra is overwritten with 3 here, so a presenter choice
                    // that reads it sees 3.
                    case 4042:
                        intentData.putExtra("title", context.getString(R.string.login_out_sms_dialog_high_risk_title));
                        intentData.putExtra("content", context.getString(R.string.login_out_sms_dialog_high_risk_msg));
                        intentData.putExtra("primaryFunc", 32);
                        intentData.putExtra("verifyMethod", 3);
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                        ReportHelper.reportTraceEvent(true, ReportConstants.HIGH_RISK_MSG_DIALOG_SHOW, accountVerifyPresenter.createParams());
                        break;
                    case 4043:
                        intentData.putExtra("title", context.getString(R.string.account_safe_notion));
                        intentData.putExtra("content", context.getString(R.string.account_message_rebind_phone));
                        intentData.putExtra("primaryFunc", 48);
                        dialog2 = new VerifyCustomInfoDialog(this, accountVerifyPresenter, intentData);
                        new ReportHelper();
                        ReportHelper.reportTraceEvent(true, ReportConstants.EXPOSURE_BIND_CARD_DIALOG, accountVerifyPresenter.createParams());
                        break;
                    // Unknown ids build neither a dialog nor a presenter, but still reach the
                    // scheduling below with a null dialog.
                    default:
                        VLog.e("AccountVerifyDialogFactory", "dialogId not correct: " + dialogIdFromIntent);
                        dialog2 = null;
                        dialogIdValid = false;
                        break;
                }
                // The presenter type is picked from the id stored in the intent; ids 2000, 4040
                // and 4041 match no listed group and get the default presenter.
                if (dialogIdValid) {
                    int dialogIdFromIntent2 = intentData.getIntExtra("dialogId", -1);
                    int verifyMethod = intentData.getIntExtra("verifyMethod", -1);
                    BaseVerifyPresenter baseVerifyPresenter;
                    if (dialogIdFromIntent2 == 1000) {
                        baseVerifyPresenter = VerifyHelper.createPresenter(this, accountVerifyPresenter, verifyMethod);
                    } else if (dialogIdFromIntent2 == 5000) {
                        baseVerifyPresenter = new TokenVerifyDialogPresenter(this, accountVerifyPresenter);
                    } else if (dialogIdFromIntent2 == 3000 || dialogIdFromIntent2 == 4000 || dialogIdFromIntent2 == 4010
                            || dialogIdFromIntent2 == 4020 || dialogIdFromIntent2 == 6000 || dialogIdFromIntent2 == 4030
                            || dialogIdFromIntent2 == 4031 || dialogIdFromIntent2 == 4042 || dialogIdFromIntent2 == 4043) {
                        baseVerifyPresenter = new LimitOrBlockDialogPresenter(this, accountVerifyPresenter);
                    } else {
                        baseVerifyPresenter = new DefaultVerifyDialogPresenter(this, accountVerifyPresenter);
                    }
                    // Dialog and presenter point to each other; when dialog2 is null the new
                    // presenter stays attached to nothing.
                    if (dialog2 != null) {
                        ((BaseVerifyDialog) dialog2).presenter = baseVerifyPresenter;
                        baseVerifyPresenter.pendingRequest = dialog2;
                    }
                }
            }
        }
        BaseVerifyDialog<?> baseVerifyDialog = dialog2;
        if (baseVerifyDialog != null) {
            // Added before the switch so that finishVerify can also reach this dialog's presenter.
            this.dialogSet.add(baseVerifyDialog);
        }
        // DialogChangeTask runs on the main thread 100 ms later and receives the new dialog, which
        // may be null, together with the requested id.
        MainHandlerHolder.getMainHandler().postDelayed(new DialogChangeTask(this, baseVerifyDialog, dialogId), 100);
        // Order matters: the outgoing dialog must be saved as lastDialog before currentDialog is
        // overwritten, or onVerifySuccess would have nothing to replay.
        this.lastDialog = this.currentDialog;
        this.currentDialog = baseVerifyDialog;
    }
}
