/*
 * Builds and runs a limit or block prompt whose title, message and button function codes come from
 * Intent extras, which the constructor reads once. createDialog must run first. It turns
 * primaryFunc and secondaryFunc into button labels through getButtonTextRes, which for the
 * switch-method codes 4 and 32 may also fix selectedVerifyWay for handleButtonClick to use later.
 * showDialogView and bindDialogListeners do nothing until dialog exists. Presses arrive in
 * onClick, which sends the function codes to handleButtonClick and the cancel button to onCancel.
 * Codes open a routed page, switch the verify method or end verification, mostly with a trace
 * report.
 */
package app.verify.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.LimitOrBlockDialogPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.feature.verify.web.RebindPhoneWebActivity;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;
import app.verify.view.AccountVerifyComposedView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 安全校验优化 - 构造dialog
 */
public final class VerifyCustomInfoDialog extends BaseVerifyDialog<LimitOrBlockDialogPresenter> implements  DialogInterface.OnClickListener {
    /**
     * 0 means no single alternative method was found; only getButtonTextRes sets it (codes 4 and
     * 32), and handleButtonClick reads it.
     */
    public int selectedVerifyWay = 0;
    /**
     * Picks the report path for find-password clicks (3000, 4010, 4020) and the bind-card report
     * on cancel (4043); it is 0 when the extra is absent.
     */
    public final int dialogId;
    public final int verifyMethod;
    public final boolean supportBioOrLockScreen;
    public final String title;
    public final String content;
    /**
     * 0 means a single acknowledge button with no cancel or neutral button; if that press reaches
     * onClick as BUTTON_POSITIVE, code 0 leads to onCancel through handleButtonClick.
     */
    public final int primaryFunc;
    /**
     * Adds a third button only when primaryFunc is nonzero.
     */
    public final int secondaryFunc;
    /**
     * When true and view is present, cancelling reports success to the view instead of calling
     * cancelVerify.
     */
    public final boolean isReplayOnCancel;
    /**
     * Forwarded to the rebind-phone page only when non-empty.
     */
    public final String randomNum;
    /**
     * Read from the same "verifyMethod" extra as verifyMethod; getButtonTextRes drops it from the
     * alternatives.
     */
    public final int currentVerifyMethod;
    /**
     * Null until createDialog succeeds; the show, bind and dismiss paths check it first.
     */
    public i_2 dialog;

    /**
     * verifyPresenter must be an AccountVerifyPresenter, because the log line casts it. Missing
     * int and boolean extras fall back to 0 and false, and missing strings stay null.
     */
    public VerifyCustomInfoDialog(AccountVerifyComposedView accountVerifyView, AccountVerifyContract.Presenter verifyPresenter, Intent intent) {
        super(accountVerifyView, verifyPresenter);
        CommonUtils.logByMode("VerifyCustomInfoDialog", "BaseAccountVerifyDialog scene = " + ((AccountVerifyPresenter)verifyPresenter).scene);
        dialogId = intent.getIntExtra("dialogId", 0);
        verifyMethod = intent.getIntExtra("verifyMethod", 0);
        supportBioOrLockScreen = intent.getBooleanExtra("supportBioOrLockScreen", false);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        primaryFunc = intent.getIntExtra("primaryFunc", 0);
        secondaryFunc = intent.getIntExtra("secondaryFunc", 0);
        isReplayOnCancel = intent.getBooleanExtra("isReplayOnCancel", false);
        currentVerifyMethod = intent.getIntExtra("verifyMethod", 0);
        randomNum = intent.getStringExtra("randomNum");
    }

    @Override
    public void createDialog() {
        // When skipped here, dialog stays null, so later show and bind calls become no-ops.
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e("VerifyCustomInfoDialog", "createDialog check view null. skip");
            return;
        }
        CommonUtils.logByMode("VerifyCustomInfoDialog", "createDialog");
        k_2 builder = new k_2(view.activity, -2);
        builder.C(content)
                .I(title);
        // Example: primaryFunc 0 gives one acknowledge button; primaryFunc 1 gives the
        // find-password label plus a cancel button, and a nonzero secondaryFunc such as 16 adds a
        // third.
        if (primaryFunc == 0) {
            builder.F(R.string.verify_btn_known, this);
        } else {
            builder.F(getButtonTextRes(primaryFunc), this);
            builder.D(R.string.cancle, this);
            // The secondary label is resolved after the primary one, so when secondaryFunc is 4 or
            // 32 its getButtonTextRes call is the last to set selectedVerifyWay.
            if (secondaryFunc != 0) {
                // neutral button: text and listener are written into the builder's params
                int neutralTextRes = getButtonTextRes(secondaryFunc);
                builder.a |= 0x400000;
                i_2.e_2 builderParams = builder.x;
                com.torviria.widget.dialog.c_2.b_2 alertParams = builderParams.a;
                alertParams.k = alertParams.a.getText(neutralTextRes);
                // this becomes the listener, so the press reaches onClick, whose BUTTON_NEUTRAL
                // branch runs secondaryFunc.
                alertParams.l = this;
                builder.x = builderParams;
            }
        }
        dialog = builder.a();
        // Outside touches do not cancel; other cancels reach onCancel once bindDialogListeners has
        // run.
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        // Draw type 1 is applied only in the plain acknowledge layout, where both codes are 0, and
        // only after create() has built the dialog.
        if (primaryFunc == 0 && secondaryFunc == 0) {
            dialog.g(-1).setDrawType(1);
        }
    }

    @Override
    public void showDialogView(String protocolResp) {
        // super runs before the guard, so its work happens even when the dialog is then not shown.
        super.showDialogView(protocolResp);
        if (view == null || view.activity == null || view.activity.isFinishing() || dialog == null) {
            VLog.e("VerifyCustomInfoDialog", "showDialogView check view null. skip");
            return;
        }
        // The show is posted to the main handler, not run inline, so it executes later on the main
        // looper.
        MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                dialog.show();
            }
        });
    }

    /**
     * 根据按钮功能，返回按钮的文字
     *
     * @param function 按钮
     * @return 按钮文字id
     */
    public int getButtonTextRes(int function) {
        // Codes not listed yield 0.
        switch (function) {
            case 1:
                return R.string.verify_btn_find_password;
            case 2:
                return R.string.verify_btn_unfrozen;
            case 8:
                return R.string.verify_btn_change_phone_num;
            case 16:
                return R.string.verify_btn_phone_in_use;
            case 4:
            case 32:
                // Example: with the list [1, 2] and currentVerifyMethod 1, [2] is left, so
                // selectedVerifyWay becomes 2 and the label is method 2's title. With [1, 2, 3],
                // two remain, selectedVerifyWay keeps its value and the generic switch label is
                // used.
                ArrayList<Integer> availableList = verifyPresenter.getVerifyMethodList();
                // indexOf gets the boxed value and so matches by element, and remove(int) then
                // drops it by position; a method not in the list leaves it unchanged.
                int index = availableList.indexOf(currentVerifyMethod);
                if (index >= 0) {
                    availableList.remove(index);
                }
                // An empty list after removal also falls through to the generic label.
                if (availableList.size() == 1) {
                    selectedVerifyWay = availableList.get(0);
                    return AccountVerifyDialogFactory.getVerifyMethodTitleRes(selectedVerifyWay);
                }
                return R.string.switch_to_other_verify_way;
            case 48:
                return R.string.account_to_rebind_phone;            
            default:
                return 0;
        }
    }

    @Override
    public void dismissDialog() {
        CommonUtils.logByMode("VerifyCustomInfoDialog", "dismiss dialog view");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void bindDialogListeners() {
        if (dialog == null) {
            VLog.e("VerifyCustomInfoDialog", "setDialogVisibleListener check mDialog null. skip");
            return;
        }
        // Show and cancel go straight to this object's handlers, while dismiss goes through a
        // wrapper that calls this.onDismiss.
        dialog.setOnShowListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VerifyCustomInfoDialog.this.onDismiss(dialog);
            }
        });
    }

    /**
     * Sets afterDismissRelaunch first, even for code 0 and unknown codes. Launched pages get
     * request code presenter.sequenceId plus a per-target offset. Example: sequenceId 7 gives
     * 300007 for find password, 400007 for unfreeze, 500007 for change phone and 600007 for phone
     * in use.
     */
    public void handleButtonClick(DialogInterface dialog, int function) {
        afterDismissRelaunch = true;
        switch (function) {
            case 2: {
                // The page launch and the report run only when presenter.view and its activity
                // both exist; otherwise the press only sets the flag.
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        ARouterWrapper.buildPostcard(activity, "/feature_security/AccountUnfreezeActivity")
                                .navigation(presenter.view.activity, presenter.sequenceId + 400000);
                        HashMap<String, String> params = presenter.presenter.createParams();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_FROZEN_DIALOG_UNFREEZE_BTN_CLICK, params);
                    }
                }
                break;
            }
            case 8: {
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        int requestCode = presenter.sequenceId + 500000;
                        ARouterWrapper.buildPostcard(activity, "/feature_security/AccountChangePhoneActivity")
                                .withString("pageFrom", "6").navigation(activity, requestCode);
                        HashMap<String, String> params = presenter.presenter.createParams();
                        ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_NOT_REC_SMS_UPDATE_PHONE, params);
                    }
                }
                break;
            }
            case 16: {
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        int requestCode = presenter.sequenceId + 600000;
                        ARouterWrapper.buildPostcard(activity, "/feature_login/MsgNotGetActivity")
                                .withString("pageFrom", "6").navigation(activity, requestCode);
                        // Stores only the day of the month as text, e.g. "7" on the seventh.
                        AccountPreferencesHelper.putUserString("token_cannot_rec_sms_time",
                                String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
                        HashMap<String, String> params = presenter.presenter.createParams();
                        ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_NOT_REC_SMS_PHONE_USED, params);
                    }
                }
                break;
            }
            case 4: {
                // The report is sent before the view check, so it goes out even without a view.
                // With selectedVerifyWay 0, startVerifyForResult(null, 2000) runs; otherwise the
                // presenter switches straight to the chosen method.
                AccountVerifyPresenter accountVerifyPresenter = presenter.presenter;
                HashMap<String, String> params = accountVerifyPresenter.createParams();
                params.put("verify_way", AccountVerifyDialogFactory.getVerifyMethodName(verifyMethod));
                params.put("ava_way", accountVerifyPresenter.getVerifyMethodNames());
                ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_LIMIT_DIALOG_SWITCH_BTN_CLICK, params);
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    if (selectedVerifyWay == 0) {
                        presenterView.startVerifyForResult(null, 2000);
                    } else {
                        presenter.presenter.onVerifyStateChanged(selectedVerifyWay);
                    }
                }
                break;
            }
            case 48: {
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        Intent intent = new Intent(activity, RebindPhoneWebActivity.class);
                        if (!TextUtils.isEmpty(randomNum)) {
                            intent.putExtra("randomNum", randomNum);
                        }
                        activity.startActivity(intent);
                    }
                }
                // The report and cancelVerify run whether or not the page opened, and the page
                // starts without a request code. This press reports button_name "1", while
                // cancelling a 4043 dialog reports "2".
                HashMap<String, String> params = presenter.presenter.createParams();
                params.put("button_name", "1");
                ReportHelper.reportTraceEvent(true, ReportConstants.CLICK_BIND_CARD_DIALOG, params);
                cancelVerify();
                break;
            }
            // Same flow as case 4, but with the high-risk switch report.
            case 32: {
                AccountVerifyPresenter accountVerifyPresenter = presenter.presenter;
                HashMap<String, String> params = accountVerifyPresenter.createParams();
                params.put("verify_way", AccountVerifyDialogFactory.getVerifyMethodName(verifyMethod));
                params.put("ava_way", accountVerifyPresenter.getVerifyMethodNames());
                ReportHelper.reportTraceEvent(true, ReportConstants.HIGH_RISK_SWITCH_METHOD_CLICK, params);
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    if (selectedVerifyWay == 0) {
                        presenterView.startVerifyForResult(null, 2000);
                    } else {
                        presenter.presenter.onVerifyStateChanged(selectedVerifyWay);
                    }
                }
                break;
            }
            // Code 0, the acknowledge button, ends through onCancel and its rapid-click check.
            case 0:
                onCancel(dialog);
                break;
            case 1: {
                // The report depends on dialogId. 3000, and 4020 with verifyType 3, send the
                // limit-dialog report with the available methods; 4010 reports 1; 4020 otherwise
                // reports 2 or 3 by supportBioOrLockScreen; other ids send no report. Navigation
                // follows whenever view and activity exist.
                if (3000 == dialogId) {
                    AccountVerifyPresenter accountVerifyPresenter = presenter.presenter;
                    HashMap<String, String> params = accountVerifyPresenter.createParams();
                    params.put("ava_way", accountVerifyPresenter.getVerifyMethodNames());
                    ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_LIMIT_DIALOG_FIND_PWD_BTN_CLICK, params);
                } else if (4010 == dialogId) {
                    presenter.reportFindPwdClick(1);
                } else if (4020 == dialogId) {
                    // The scene comes from verifyPresenter, while the reports use
                    // presenter.presenter.
                    if (((AccountVerifyPresenter) verifyPresenter).scene.verifyType == 3) {
                        AccountVerifyPresenter accountVerifyPresenter = presenter.presenter;
                        HashMap<String, String> params = accountVerifyPresenter.createParams();
                        params.put("ava_way", accountVerifyPresenter.getVerifyMethodNames());
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_VERIFY_LIMIT_DIALOG_FIND_PWD_BTN_CLICK, params);
                    } else if (supportBioOrLockScreen) {
                        presenter.reportFindPwdClick(2);
                    } else {
                        presenter.reportFindPwdClick(3);
                    }
                }
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        int requestCode = presenter.sequenceId + 300000;
                        ARouterWrapper.buildPostcard(activity, "/feature_security/FindPasswordActivity")
                                .withString("pageFrom", "6").navigation(activity, requestCode);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // super.onCancel runs before the rapid-click check, so it runs even when the rest is
        // skipped.
        super.onCancel(dialog);
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        if(dialogId == 4043){
            HashMap<String, String> params = presenter.presenter.createParams();
            params.put("button_name", "2");
            ReportHelper.reportTraceEvent(true, ReportConstants.CLICK_BIND_CARD_DIALOG, params);
        }
        // A null view falls through to cancelVerify even when replay is on.
        if (isReplayOnCancel) {
            if (view != null) {
                view.onVerifySuccess();
                return;
            }
        }
        cancelVerify();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other which values are ignored.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                handleButtonClick(dialog, secondaryFunc);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                onCancel(dialog);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                handleButtonClick(dialog, primaryFunc);
                break;
        }
    }
}
