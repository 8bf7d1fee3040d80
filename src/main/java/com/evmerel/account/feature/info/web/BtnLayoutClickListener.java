/*
 * Click listener that LoadCHSIActivity attaches to the layout holding its submit button; its
 * onClick does nothing.
 */
package com.evmerel.account.feature.info.web;

import android.view.View;

public final class BtnLayoutClickListener implements View.OnClickListener {
    public BtnLayoutClickListener() {}

    @Override public void onClick(View v) {
    }
}
