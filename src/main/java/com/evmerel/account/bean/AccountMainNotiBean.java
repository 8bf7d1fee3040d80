/*
 * A list entry with no fields, whose item key is its simple class name and whose layout is always
 * R.layout.account_main_notification.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

public class AccountMainNotiBean extends Visitable {
    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    @Override
    public int type(AdapterViewHolder factory) {
        return R.layout.account_main_notification;
    }
}
