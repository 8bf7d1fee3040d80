/*
 * Holds one account's settings, created disabled, and its App reference, with a static volatile
 * slot for a shared instance.
 */
package app.jobs;

import com.evmerel.account.application.App;

import app.settings.AccountSettings;

public final class AccountContext {
    public final AccountSettings accountSettings = new AccountSettings();
    public final App app;
    public static volatile AccountContext instance;

    public AccountContext(App app) {
        accountSettings.enabled = false;
        this.app = app;
    }
}
