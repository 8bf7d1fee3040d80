/*
 * Routes toolbar menu taps on the account home screen by comparing the item id with two ids stored
 * on the activity, one for the message center and one for QR scanning.
 */
package com.evmerel.account.feature.home.ui;

import android.annotation.SuppressLint;

import androidx.appcompat.widget.VToolbarInternal;

import com.evmerel.account.base.utils.FunctionUtils;

import menu.MenuItemImpl;

public final class ToolbarMenuItemListener implements VToolbarInternal.e_2 {
    public final AccountMainActivity activity;

    public ToolbarMenuItemListener(AccountMainActivity h5) {
        this.activity = h5;
    }

    @Override // androidx.appcompat.widget.VToolbarInternal.e_2
    @SuppressLint("RestrictedApi")
    public final boolean a(MenuItemImpl itemImpl) {
        if (itemImpl.itemId == this.activity.msgCenterMenuId) {
            this.activity.onMessageCenterClick();
        } else if (itemImpl.itemId == this.activity.scanQrMenuId && FunctionUtils.isChinaRegion()) {
            // Reached only in the China region; elsewhere a tap on the scan item is consumed
            // without effect.
            this.activity.onScanQrClick();
        }
        // Returns true for every item, including unmatched ids, so each tap is reported as
        // handled.
        return true;
    }
}
