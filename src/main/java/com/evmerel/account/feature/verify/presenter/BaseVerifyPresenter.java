/*
 * Base for presenters that work alongside an AccountVerifyPresenter, sharing its scene and
 * receiving the verify activity's results. Each instance takes a sequence id and, when the view
 * has an activity, registers itself in that activity's resultListeners under its toString().
 * initViewIfPresent removes that entry, drops the view and detaches any pending dialog.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;

import app.ui.listeners.BasePresenter;
import app.verify.dialog.BaseVerifyDialog;
import logging.LogUtils;
import app.verify.view.AbstractVerifyView;
import app.account.view.AccountView;

import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;

public abstract class BaseVerifyPresenter extends BasePresenter implements AccountVerifyActivity.ActivityResultListener {

    public final AccountVerifyPresenter presenter;
    public final BaseVerifyScene scene;
    public final int sequenceId;
    public AbstractVerifyView view;
    public BaseVerifyDialog<?> pendingRequest;

    public BaseVerifyPresenter(AbstractVerifyView verifyView, AccountVerifyPresenter presenter) {
        this.view = verifyView;
        this.presenter = presenter;
        this.scene = presenter.scene;
        // Ids run from 0 to 9999 and wrap: after 9999 the counter reaches 10000 and the next
        // instance resets it to 0. The lock keeps concurrent constructors from taking the same id.
        synchronized (counterLock) {
            if (instanceCounter >= 10000) {
                instanceCounter = 0;
            }
            sequenceId = instanceCounter;
            instanceCounter++;
        }
        AccountVerifyActivity activity = view.activity;
        if (activity != null) {
            LogUtils.logByMode("AccountVerifyActivity", "registerAccountVerifyActivityResultListener: " + this);
            // Registration and removal both key on toString(), so it must give the same string at
            // both calls.
            activity.resultListeners.put(toString(), this);
        }
    }

    @Override
    public void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        if (this.view != null) {
            AccountVerifyActivity activity = this.view.activity;
            if (activity != null) {
                LogUtils.logByMode("AccountVerifyActivity", "unregisterAccountVerifyActivityResultListener: " + this);
                activity.resultListeners.remove(toString());
            }
            this.view = null;
        }
        BaseVerifyDialog<?> pending = pendingRequest;
        if (pending != null) {
            pending.view = null;
            pendingRequest = null;
        }
    }

    public static final Object counterLock = new Object();
    public static int instanceCounter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
