/*
 * Inflates the logout row layout into this RelativeLayout, gives the logout item an accessibility
 * delegate and sets a text weight on its label. setLogOutClickListener forwards a click listener
 * to the logout item when the layout provides one.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ButtonRoleDelegate;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.listitem.VListContent;

public class AccountVlistContent extends RelativeLayout {

    public final VListContent logoutItem;

    public AccountVlistContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.account_main_logout_layout, this, true);
        logoutItem = view.findViewById(R.id.logout);
        // The layout may lack a logout item, so it is checked before the delegate is attached.
        if (logoutItem != null) {
            ViewCompat.setAccessibilityDelegate(logoutItem, new ButtonRoleDelegate());
        }
        TextView logoutTV = view.findViewById(R.id.logout_tv);
        FunctionUtils.setTextWeight(logoutTV, 50);
    }

    public void setLogOutClickListener(OnClickListener onClickListener) {
        // Without a logout item, the listener is ignored.
        if (this.logoutItem == null) {
            return;
        }
        this.logoutItem.setOnClickListener(onClickListener);
    }

}
