/*
 * Carries two view flags from the presenter's code to the presenter's fragment as a Runnable, so
 * the update can be posted to run later. The flags are fixed when the task is built, and run()
 * reads the presenter's current fragment only at execution time.
 */
package com.evmerel.account.feature.security.presenter;

import account.oauth.OauthManagerFragment;

import app.switchui.CommonUtils;

public final class NetIdViewUpdateTask implements Runnable {
    public final boolean forceUpdate;
    public final OauthManagerFragmentPresenter presenter;
    public final boolean showNetId;

    public NetIdViewUpdateTask(OauthManagerFragmentPresenter oauthManagerFragmentPresenter, boolean showNetId, boolean forceUpdate) {
        this.presenter = oauthManagerFragmentPresenter;
        this.showNetId = showNetId;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        OauthManagerFragmentPresenter oauthManagerFragmentPresenter = this.presenter;
        oauthManagerFragmentPresenter.getClass();
        CommonUtils.logByMode("OauthManagerFragmentPresenter", "--------updateNetIdViewByConfig--------");
        OauthManagerFragment oauthManagerFragment = oauthManagerFragmentPresenter.fragment;
        // The fragment is used only if it exists and is still added, so a task that runs after the
        // fragment is gone or detached does nothing.
        if (oauthManagerFragment != null && oauthManagerFragment.isAdded()) {
            oauthManagerFragment.updateNetIdViewByConfig(this.showNetId, this.forceUpdate);
        }
    }
}
