package com.evmerel.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout account_main_list_info_ovs: holds its root view. The layout binds no variables.
 */
public class AccountMainListInfoOvsBinding extends ViewDataBinding {

    public AccountMainListInfoOvsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
