/*
 * View contract that exposes its hosting Activity and whether it is still alive.
 */
package app.logout;

import android.app.Activity;

import app.account.view.AccountView;

public interface ActivityHost extends AccountView {
    Activity getActivity();

    boolean isAlive();
}
