/*
 * Click handler that closes the safety check screen by finishing the activity held by the
 * presenter.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.feature.security.presenter.SafeCheckPresenter;
import com.evmerel.account.feature.security.ui.SafeCheckActivity;

public final class SafeCheckCloseClickListener implements View.OnClickListener {
    public final SafeCheckPresenter presenter;

    public SafeCheckCloseClickListener(SafeCheckPresenter basePresenter) {
        this.presenter = basePresenter;
    }

    @Override
    public final void onClick(View view) {
        SafeCheckPresenter basePresenter = this.presenter;
        SafeCheckActivity mOwner = basePresenter.view;
        // When the presenter holds no activity, the click does nothing instead of throwing.
        if (mOwner != null) {
            SafeCheckActivity mOwner2 = basePresenter.view;
            mOwner2.finish();
        }
    }
}
