/*
 * AccountView receiving scroll offsets, scroll-to-position and page display by index.
 */
package app.contract;

import app.account.view.AccountView;

public interface SwitchCallback extends AccountView {
    void onScrolled(int i, int i2);

    void scrollToPosition(int i);

    void showPage(int i);
}
