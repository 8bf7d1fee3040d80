/*
 * Memberless abstract subclass of BasePresenter; it declares nothing of its own.
 */
package app.contract;

import app.ui.listeners.BasePresenter;

public abstract class BaseModelPresenter extends BasePresenter {
}
