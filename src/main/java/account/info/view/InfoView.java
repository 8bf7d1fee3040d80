/*
 * Marker view interface that adds no methods to AccountView.
 */
package account.info.view;

import app.account.view.AccountView;

public interface InfoView extends AccountView {

}
