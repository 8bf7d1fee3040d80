/*
 * Handles the outcomes of a child-space switch started by AvatarLoadTarget. For the user-limit and
 * already-current outcomes, the UI work is posted to the main handler, so dialogs and messages run
 * on the UI thread whatever thread delivers the result. Both reach the page through
 * owner.presenter.page and do nothing when it is null. A successful switch is only logged.
 */
package com.evmerel.account.feature.family.presenter;

import android.app.Activity;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import app.avatar2.FamilyDetailsBasePage;
import app.avatar2.OpenUserSettingsListener;
import app.switchui.CommonUtils;

public final class ChildSpaceSwitchCallback implements SwitchChildSpaceUtil.SwitchChildSpaceCallback {

    /**
     * The target that started the switch; it is the only route to the presenter and its page.
     */
    public final AvatarLoadTarget owner;

    public ChildSpaceSwitchCallback(AvatarLoadTarget target) {
        owner = target;
    }

    @Override
    public final void onLimitReached() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                FamilyDetailsBasePage page = owner.presenter.page;
                // The page is read inside the posted Runnable, so a page cleared between the
                // callback and the run is seen as null and skipped.
                if (page != null) {
                    Activity pageActivity = page.activity;
                    // offer to manage users when no further user can be created
                    if (pageActivity != null && !pageActivity.isFinishing()) {
                        String message = page.activity.getString(R.string.max_user_msg);
                        String positiveText = page.activity.getString(R.string.manager_user);
                        String negativeText = page.activity.getString(R.string.not_now);
                        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(page.activity, -2);
                        builder.I(message);
                        builder.G(positiveText, new OpenUserSettingsListener(page));
                        builder.E(negativeText, null);
                        com.torviria.widget.dialog.i_2 dialog = builder.a();
                        // A failure to show the dialog is logged and swallowed, so the posted task
                        // cannot throw out of the main thread's loop.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            VLog.e("a", "", e);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onAlreadyCurrent() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                FamilyDetailsBasePage page = owner.presenter.page;
                if (page != null) {
                    // The message string comes from the BaseLib context rather than from the
                    // page's activity.
                    page.showResultCode(0, BaseLib.getContext().getString(R.string.already_in_kid_space));
                }
            }
        });
    }

    @Override
    public final void onSwitched() {
        CommonUtils.logByMode("FamilyMemberDetailsPresenter", "onSwitchResultListener:true");
    }
}
