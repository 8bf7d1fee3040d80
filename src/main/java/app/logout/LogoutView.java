package app.logout;

import android.app.Activity;

import app.account.view.AccountView;

public interface LogoutView extends AccountView {
    Activity getActivity();

    String getAccountName();

    boolean isActive();

    int getRequestCode();

    int getPageType();

    void reload();

    default void onDataResult(final int code, final int subCode, final String message) {
    }

    default void showMessage(final String message) {
    }

    default void onTipChanged(final String tip, final boolean show) {
    }

    void setButtonEnabled(boolean enabled);

    default boolean shouldIntercept() {
        return false;
    }

    default void onRetry2() {
    }

    /**
     * Shows the used cloud space of the account (text from the cloud SDK).
     */
    default void showCloudUsage(String usage) {
    }

    /**
     * Opens the account verification the page needs before it goes on.
     */
    default void startAccountVerify() {
    }
}
