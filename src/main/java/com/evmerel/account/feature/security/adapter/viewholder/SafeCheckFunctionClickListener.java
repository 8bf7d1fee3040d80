/*
 * Click handler for a safety check function row that opens the screen for that check. It reads the
 * item's level as the check type and drops clicks that FunctionUtils reports as rapid. For a known
 * type it reports the click through the presenter, then starts either AccountSecurityItemActivity
 * or EmergencyContactTipsActivity. Both get the presenter's activity and the account safety level
 * from the presenter's data.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.presenter.SafeCheckPresenter;
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity;
import com.evmerel.account.feature.security.ui.SafeCheckActivity;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;
import account.list.item.SecurityCheckItem;

public final class SafeCheckFunctionClickListener implements View.OnClickListener {
    public final SecurityCheckItem checkItem;
    public final SafeCheckFunctionViewHolder viewHolder;

    public SafeCheckFunctionClickListener(SafeCheckFunctionViewHolder safeCheckFunctionViewHolder, SecurityCheckItem securityCheckItem) {
        this.viewHolder = safeCheckFunctionViewHolder;
        this.checkItem = securityCheckItem;
    }

    @Override
    public final void onClick(View view) {
        SafeCheckFunctionViewHolder safeCheckFunctionViewHolder = this.viewHolder;
        // Throws NullPointerException for a null holder before any other handling.
        safeCheckFunctionViewHolder.getClass();
        int type = this.checkItem.level;
        // Clicks dropped here send no report either, so throttling also limits reportItemClick.
        if (FunctionUtils.isNotRapidClick()) {
            // The presenter must be a SafeCheckPresenter, or the cast below throws
            // ClassCastException.
            SafeCheckPresenter basePresenter = (SafeCheckPresenter) safeCheckFunctionViewHolder.presenter;
            // Types 102 and 103 open the same security item page, with page arguments 3 and 4 and
            // the type as a string. Type 104 opens the emergency contact tips screen. Any other
            // level, including 0, does nothing and sends no report.
            switch (type) {
                case 102: {
                    basePresenter.reportItemClick(102);
                    SafeCheckPresenter safeCheckPresenter = basePresenter;
                    AccountSecurityItemActivity.startPage(safeCheckPresenter.view, 3, String.valueOf(102),
                            safeCheckPresenter.data.getAccountSafeLevel(), null);
                    return;
                }
                case 103: {
                    basePresenter.reportItemClick(103);
                    SafeCheckPresenter safeCheckPresenter = basePresenter;
                    AccountSecurityItemActivity.startPage(safeCheckPresenter.view, 4, String.valueOf(103),
                            safeCheckPresenter.data.getAccountSafeLevel(), null);
                    return;
                }
                case 104: {
                    basePresenter.reportItemClick(104);
                    SafeCheckPresenter safeCheckPresenter = basePresenter;
                    SafeCheckActivity mOwner = safeCheckPresenter.view;
                    EmergencyContactTipsActivity.startTipsActivity(104, mOwner, safeCheckPresenter.data.getAccountSafeLevel());
                    return;
                }
                default:
                    return;
            }
        }
    }
}
