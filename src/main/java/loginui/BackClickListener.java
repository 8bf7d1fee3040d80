package loginui;

import android.view.View;

import app.login.ui.MsgLoginFragment;

/**
 * Back button of the setup SMS code page: hands the click to the host activity's back handling.
 */
public final class BackClickListener implements View.OnClickListener {
    public final MsgLoginFragment owner;

    public BackClickListener(MsgLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.owner.presenter.onBackPressed();
    }
}
