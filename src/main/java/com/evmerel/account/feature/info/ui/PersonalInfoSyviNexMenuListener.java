/*
 * Toolbar menu handler for the personal info page that opens PersonalSyviNexActivity whichever
 * item was tapped, returning true so the item counts as handled.
 */
package com.evmerel.account.feature.info.ui;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.appcompat.widget.VToolbarInternal;

import menu.MenuItemImpl;

/**
 * <p>个人信息页面 - 花样装扮 - 点击事件</p>
 */
public final class PersonalInfoSyviNexMenuListener implements VToolbarInternal.e_2 {

    private final PersonalInfoActivity activity;

    public PersonalInfoSyviNexMenuListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean a(MenuItemImpl item) {
        activity.startActivity(new Intent(activity, PersonalSyviNexActivity.class));
        return true;
    }
}
