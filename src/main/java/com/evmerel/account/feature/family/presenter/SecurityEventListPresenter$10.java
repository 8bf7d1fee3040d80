/*
 * Handles the reply to the request that turns on no more reminders for the security event list.
 * Both paths first close dialog2 if it is showing. A failure or a null body shows the fail text.
 * Code 0 sets noMoreRemindersOpened and hides the ignore buttons, and code 20002 opens account
 * verification instead of showing a message.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;

import app.navigation.AccountVerifyNavigator;

class SecurityEventListPresenter$10 extends CallBack<DataRsp<String>> {
    public final SecurityEventListPresenter presenter;

    public SecurityEventListPresenter$10(SecurityEventListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        final SecurityEventListActivity auth = presenter.activity;
        // The presenter clears activity when its view is released, so a reply that comes in late
        // is dropped here.
        if (auth == null) {
            return;
        }
        if (auth.dialog2 != null && auth.dialog2.isShowing()) {
            auth.dialog2.dismissDialog();
        }
        presenter.activity.showResultCode(0, ((Context) presenter.activity).getString(R.string.no_more_reminders_open_fail));
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String str, final DataRsp<String> dataRsp) {
        final SecurityEventListActivity auth = presenter.activity;
        if (auth == null) {
            return;
        }
        if (auth.dialog2 != null && auth.dialog2.isShowing()) {
            auth.dialog2.dismissDialog();
        }
        if (dataRsp == null) {
            presenter.activity.showResultCode(0, ((Context) presenter.activity).getString(R.string.no_more_reminders_open_fail));
            return;
        }
        final int code = dataRsp.getCode();
        switch (code) {
            default:
                presenter.activity.showResultCode(0, ((Context) presenter.activity).getString(R.string.no_more_reminders_open_fail));
                break;
            case 0:
                // Later page loads pass this flag to addEvents, so events loaded afterwards are
                // built with it.
                presenter.noMoreRemindersOpened = true;
                presenter.activity.showResultCode(0, ((Context) presenter.activity).getString(R.string.no_more_reminders_open_success));
                presenter.hideIgnoreButtons();
                break;
            // Code 20002 shows no result text. The only visible effect is the account verify page.
            case 20002:
                AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                break;
        }
    }
}
