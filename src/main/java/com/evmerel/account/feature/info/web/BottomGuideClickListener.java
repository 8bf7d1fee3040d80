/*
 * Click listener that LoadCHSIActivity attaches to its bottom guide bar; its onClick does nothing.
 */
package com.evmerel.account.feature.info.web;

import android.view.View;

public final class BottomGuideClickListener implements View.OnClickListener {
    public BottomGuideClickListener() {}

    @Override public void onClick(View v) {
    }
}
