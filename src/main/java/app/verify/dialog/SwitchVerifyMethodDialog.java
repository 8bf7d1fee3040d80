/*
 * Shows a list dialog of the verification methods the presenter offers, and hands the user's
 * choice back to the presenter. The constructor copies the method ids, and `createDialog` maps
 * each id to a label string in the same order, so a tapped list position indexes straight back
 * into `verifyMethodIds`. `createDialog` must run before `bindDialogListeners` and
 * `showDialogView`, since both do nothing while `verifyDialog` is null. Cancelling, by back press
 * or by the negative button, goes through `onCancel`. Depending on the intent's "isReplayOnCancel"
 * flag, it then either reports success to the view or cancels verification.
 */
package app.verify.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.verify.view.AbstractVerifyView;
import app.verify.view.AccountVerifyComposedView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.mvp.AccountVerifyView;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Offers the presenter's verification methods as a list dialog and switches the verify state to
 * the one the user taps.
 */
public final class SwitchVerifyMethodDialog extends BaseVerifyDialog<BaseVerifyPresenter> implements DialogInterface.OnClickListener {
    public com.torviria.widget.dialog.i_2 verifyDialog;
    /**
     * Method ids in presenter order; a label's list position equals its index here.
     */
    public final ArrayList verifyMethodIds;
    /**
     * From the intent's "isReplayOnCancel" extra, true by default; it decides whether cancelling
     * reports success or cancels verification.
     */
    public boolean replayOnCancel;

    /**
     * The intent must not be null, since `getBooleanExtra` is called on it directly; the id list
     * is copied once here and not refreshed later.
     */
    public SwitchVerifyMethodDialog(AccountVerifyComposedView accountVerifyComposedView, AccountVerifyPresenter accountVerifyPresenter, Intent intent) {
        super(accountVerifyComposedView, accountVerifyPresenter);
        this.verifyMethodIds = new ArrayList();
        this.replayOnCancel = true;
        CommonUtils.logByMode("SwitchVerifyMethodDialog", "BaseAccountVerifyDialog scene = " + accountVerifyPresenter.scene);
        this.verifyMethodIds.addAll(this.verifyPresenter.getVerifyMethodList());
        this.replayOnCancel = intent.getBooleanExtra("isReplayOnCancel", true);
    }

    /**
     * Must run after `createDialog`; while `verifyDialog` is null it silently binds nothing.
     */
    @Override // app.verify.dialog.BaseVerifyDialog
    public final void bindDialogListeners() {
        com.torviria.widget.dialog.i_2 dialog = this.verifyDialog;
        if (dialog != null) {
            dialog.setOnDismissListener(this);
            this.verifyDialog.setOnCancelListener(this);
            this.verifyDialog.setOnShowListener(this);
        }
    }

    @Override // app.verify.dialog.BaseVerifyDialog
    public final void createDialog() {
        AbstractVerifyView abstractVerifyView = this.view;
        if (abstractVerifyView != null && abstractVerifyView.activity != null) {
            CommonUtils.logByMode("SwitchVerifyMethodDialog", "createDialog");
            com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(this.view.activity, -4);
            CommonUtils.logByMode("SwitchVerifyMethodDialog", "initView");
            builder.H(R.string.verify_title_switch_method);
            ArrayList arrayList = new ArrayList();
            // Ids 1 to 5 map to bio, lock screen, SMS, password and email labels. Any other id is
            // logged, and `i` stays 0.
            Iterator it = this.verifyMethodIds.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) it.next()).intValue();
                Context context = BaseLib.getContext();
                int i = 0;
                if (intValue != 1) {
                    if (intValue != 2) {
                        if (intValue != 3) {
                            if (intValue != 4) {
                                if (intValue != 5) {
                                    VLog.e("SwitchVerifyMethodDialog", "verify method id error: id: " + intValue);
                                } else {
                                    i = R.string.verify_method_email;
                                }
                            } else {
                                i = R.string.verify_method_password;
                            }
                        } else {
                            i = R.string.verify_method_sms;
                        }
                    } else {
                        i = R.string.verify_method_lockscreen;
                    }
                } else {
                    i = R.string.verify_method_bio;
                }
                arrayList.add(context.getString(i));
            }
            // Labels keep the order of `verifyMethodIds`. For example, ids [2, 4] give lock
            // screen, password; tapping position 1 then yields method id 4.
            CharSequence[] charSequenceArr = (CharSequence[]) arrayList.toArray(new String[arrayList.size()]);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int position) {
                    SwitchVerifyMethodDialog switchVerifyMethodDialog = SwitchVerifyMethodDialog.this;
                    int methodId = ((Integer) switchVerifyMethodDialog.verifyMethodIds.get(position)).intValue();
                    AccountVerifyContract.Presenter verifyPresenter = switchVerifyMethodDialog.verifyPresenter;
                    verifyPresenter.onVerifyStateChanged(methodId);
                    HashMap<String, String> createParams = verifyPresenter.createParams();
                    createParams.put("authentication", AccountVerifyDialogFactory.getVerifyMethodName(methodId));
                    new ReportHelper();
                    ReportSingleton.getInstance().getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.DIALOG_SELECT_VERIFY_CLICK, createParams);
                }
            };
            // Sets a flag bit on the builder, then installs the labels and tap listener into the
            // builder's controller params before the dialog is built.
            builder.a |= 32768;
            com.torviria.widget.dialog.i_2.e_2 params = builder.x;
            com.torviria.widget.dialog.c_2.b_2 controllerParams = params.a;
            controllerParams.q = charSequenceArr;
            controllerParams.s = onClickListener;
            builder.x = params;
            // The negative button reports to this class, and `onClick` routes its `-2` code into
            // `onCancel`.
            builder.D(R.string.cancle, this);
            com.torviria.widget.dialog.i_2 dialog = builder.a();
            this.verifyDialog = dialog;
            // Touching outside does not cancel, so only the back key or the cancel button leads to
            // `onCancel`.
            dialog.setCanceledOnTouchOutside(false);
            // Builds the dialog's views without showing it; `showDialogView` shows it later.
            this.verifyDialog.create();
            return;
        }
        VLog.e("SwitchVerifyMethodDialog", "createDialog check view null. skip");
    }

    @Override // app.verify.dialog.BaseVerifyDialog
    public final void dismissDialog() {
        CommonUtils.logByMode("SwitchVerifyMethodDialog", "dismissDialogView");
        Dialog dialog = this.verifyDialog;
        if (dialog != null && dialog.isShowing()) {
            this.verifyDialog.dismiss();
        }
    }

    /**
     * False before `createDialog` has built the dialog.
     */
    @Override // app.verify.dialog.BaseVerifyDialog
    public final boolean isDialogShowing() {
        Dialog dialog = this.verifyDialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Taps arriving too quickly are ignored after the base handling. With `replayOnCancel` true
     * and a view present, the view is told verification succeeded; otherwise verification is
     * cancelled.
     */
    @Override // app.verify.dialog.BaseVerifyDialog, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (FunctionUtils.isNotRapidClick()) {
            if (this.replayOnCancel) {
                AccountVerifyView accountVerifyView = this.view;
                if (accountVerifyView != null) {
                    accountVerifyView.onVerifySuccess();
                    return;
                }
            }
            cancelVerify();
        }
    }

    /**
     * `-2` is `DialogInterface.BUTTON_NEGATIVE`; other buttons are ignored here, and item taps go
     * to the list listener.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == -2) {
            onCancel(dialogInterface);
        }
    }

    /**
     * Shows only when the activity is alive and the dialog has been created. The show is posted to
     * the main thread and re-checked there, so a dialog already visible by then is not shown
     * twice.
     */
    @Override // app.verify.dialog.BaseVerifyDialog
    public final void showDialogView(String str) {
        super.showDialogView(str);
        AbstractVerifyView abstractVerifyView = this.view;
        if (abstractVerifyView != null) {
            Activity activity = abstractVerifyView.activity;
            if (activity != null && !activity.isFinishing() && this.verifyDialog != null) {
                MainHandlerHolder.getMainHandler().post(new SafeRunnable() {
                    @Override // com.evmerel.account.base.utils.SafeRunnable
                    public final void safeRun() {
                        CommonUtils.logByMode("SwitchVerifyMethodDialog", "showDialogView MainThreadHandler post run");
                        SwitchVerifyMethodDialog switchVerifyMethodDialog = SwitchVerifyMethodDialog.this;
                        Dialog dialog = switchVerifyMethodDialog.verifyDialog;
                        if (dialog != null && !dialog.isShowing()) {
                            CommonUtils.logByMode("SwitchVerifyMethodDialog", "mVerifyDialog show");
                            switchVerifyMethodDialog.verifyDialog.show();
                        }
                    }
                });
                return;
            }
        }
        CommonUtils.logByMode("SwitchVerifyMethodDialog", "showDialogView check dialog null. skip.");
    }
}
