package com.evmerel.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout temp: holds its root view. The layout binds no variables.
 */
public class TempBinding extends ViewDataBinding {

    public TempBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
