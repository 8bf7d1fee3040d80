/*
 * AccountView receiving scroll offsets, tab selection and page display by index.
 */
package app.contract;

import app.account.view.AccountView;

public interface PagerView extends AccountView {
    void onScrolled(int i, int i2);

    void selectTab(int i);

    void showPage(int i);
}
