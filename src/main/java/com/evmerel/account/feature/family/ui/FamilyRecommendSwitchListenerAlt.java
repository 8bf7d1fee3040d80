/*
 * Passes a toggle of a recommendation switch to the presenter as setting type 2. Before the
 * request it calls g on the same switch button.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.feature.family.presenter.FamilyCommendSettingPresenter;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class FamilyRecommendSwitchListenerAlt
        implements VLoadingMoveBoolButton.d_2 {

    public final /* synthetic */ VLoadingMoveBoolButton switchButton;
    public final /* synthetic */ FamilyRecommendSettingActivity activity;

    public FamilyRecommendSwitchListenerAlt(FamilyRecommendSettingActivity familyRecommendSettingActivity, VLoadingMoveBoolButton vLoadingMoveBoolButton) {
        this.switchButton = vLoadingMoveBoolButton;
        this.activity = familyRecommendSettingActivity;
    }

    @Override // com.torviria.widget.components.switches.VLoadingMoveBoolButton.d_2
    public final void a(boolean z) {
        int defaultFlag = FamilyRecommendSettingActivity.DEFAULT_FLAG;
        this.switchButton.g();
        // Type 2 tells the presenter which setting changed, and the callback's boolean is
        // forwarded unchanged. The sibling listener sends 1 for its own switch.
        this.activity.getPresenter().setRecommendStatus(2, z);
    }
}
