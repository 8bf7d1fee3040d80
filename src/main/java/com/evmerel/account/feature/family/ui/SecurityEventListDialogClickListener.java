/*
 * Serves as a dialog button listener for two kinds of target, chosen by selector. Selector 0
 * reports a not-remind click with button name 2 through the security event list presenter. Any
 * other selector forwards the click to the TipDialog's own button listener.
 */
package com.evmerel.account.feature.family.ui;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

import dialog.TipDialog;
import app.report.ReportHelper;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class SecurityEventListDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 means target is a SecurityEventListActivity; any other value means a TipDialog. A mismatch
     * throws ClassCastException.
     */
    public final /* synthetic */ int selector;
    /**
     * Typed as Object because its real type depends on selector.
     */
    public final /* synthetic */ Object target;

    public SecurityEventListDialogClickListener(int selector, Object obj) {
        this.selector = selector;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            // Only reports; it does not ignore any event, unlike the listener that sends button
            // name 1.
            case 0:
                SecurityEventListPresenter securityEventListPresenter = ((SecurityEventListActivity) this.target).presenter;
                BaseDialogActivity baseDialogActivity = securityEventListPresenter.activity;
                if (baseDialogActivity != null) {
                    HashMap<String, String> params = baseDialogActivity.getCommonParams();
                    params.put("button_name", "2");
                    securityEventListPresenter.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_EVENT_NOT_REMIND_BTN_CLICK, params);
                }
                break;
            // When the TipDialog has no button listener, the click does nothing.
            default:
                TipDialog.OnButtonClickListener listener = ((TipDialog) this.target).buttonClickListener;
                if (listener != null) {
                    listener.onButtonClick();
                    break;
                }
                break;
        }
    }
}
