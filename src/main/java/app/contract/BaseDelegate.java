/*
 * Memberless abstract subclass of BasePresenter that adds nothing to it.
 */
package app.contract;

import app.ui.listeners.BasePresenter;

public abstract class BaseDelegate extends BasePresenter {
}
