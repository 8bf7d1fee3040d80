/*
 * Empty abstract presenter base with nothing beyond BasePresenter.
 */
package account.info.view;

import app.ui.listeners.BasePresenter;

public abstract class PersonalInfoBase extends BasePresenter {
}
