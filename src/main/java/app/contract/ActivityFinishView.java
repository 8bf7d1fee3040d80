/*
 * AccountView that can also be told to finish, taking one int argument.
 */
package app.contract;

import app.account.view.AccountView;

public interface ActivityFinishView extends AccountView {
    void finishActivity(int i);
}
