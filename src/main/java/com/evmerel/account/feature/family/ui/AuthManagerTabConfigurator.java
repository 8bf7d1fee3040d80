/*
 * Configures each tab the mediator attaches: the tab receives the title at its position in the
 * auth manager activity's titles list, then the activity's VTabLayout applies its text weight and
 * font scale to the text view taken from the tab and sets its indicator offset from h2.
 */
package com.evmerel.account.feature.family.ui;

import com.torviria.widget.tabs.VTabLayout;

import tablayout.TabLayout;
import tablayout.TabLayoutMediator;

public final class AuthManagerTabConfigurator implements TabLayoutMediator.TabConfigurator {
    public final AuthManagerActivity authManagerActivity;
    public AuthManagerTabConfigurator(AuthManagerActivity authManagerActivity) {
        this.authManagerActivity = authManagerActivity;
    }
    @Override
    public void configureTab(TabLayout.Tab tab, int position) {
        AuthManagerActivity activity = this.authManagerActivity;
        VTabLayout tabLayout = activity.tabLayout;
        CharSequence title = activity.titles.get(position);
        tabLayout.N0 = false;
        tab.i(title);
        tabLayout.setTextWeightAndFontScaleLevel(tab.f.getTextView());
        tabLayout.setIndicatorOffsetY(tabLayout.h2);
    }
}
