package com.evmerel.account.base.widget.itemview;

import android.widget.RelativeLayout;

public abstract class AbstractItemView extends RelativeLayout {
    public abstract int getLayout();

    /**
     * RelativeLayout receives a null Context here. Subclasses choose their layout through
     * getLayout.
     */
    protected AbstractItemView() {
        super(null);
    }
}
