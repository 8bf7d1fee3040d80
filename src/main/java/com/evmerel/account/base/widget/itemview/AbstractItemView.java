package com.evmerel.account.base.widget.itemview;

import android.widget.RelativeLayout;

import com.vivo.ic.BaseLib;

public abstract class AbstractItemView extends RelativeLayout {
    public abstract int getLayout();

    /**
     * RelativeLayout receives the application's Context here. Subclasses choose their layout
     * through getLayout.
     */
    protected AbstractItemView() {
        super(BaseLib.getContext());
    }
}
