/*
 * LinearLayout that builds a LayoutConfigHelper from its inflation attributes and applies it to
 * itself again on every configuration change, after the superclass has processed the new
 * configuration.
 */
package com.evmerel.account.base.widget.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import responsive.LayoutConfigHelper;

public class AccountLinearLayout extends LinearLayout {
    public final LayoutConfigHelper configHelper;

    public AccountLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.configHelper = new LayoutConfigHelper(context, attributeSet);
    }

    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.configHelper.apply(this);
    }
}
