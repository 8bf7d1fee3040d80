package com.evmerel.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout account_main_oversea_activity: holds its root view. The layout binds no variables.
 */
public class AccountMainOverseaActivityBinding extends ViewDataBinding {

    public AccountMainOverseaActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
