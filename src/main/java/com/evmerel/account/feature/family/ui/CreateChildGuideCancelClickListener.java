package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class CreateChildGuideCancelClickListener implements View.OnClickListener {

    public final /* synthetic */ CreateChildGuideActivity activity;

    public CreateChildGuideCancelClickListener(CreateChildGuideActivity createChildGuideActivity) {
        this.activity = createChildGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
