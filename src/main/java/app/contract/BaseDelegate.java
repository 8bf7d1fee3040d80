package app.contract;

import mvp.BasePresenter;

/**
 * Empty BasePresenter subclass with no members or behaviour.
 */
public abstract class BaseDelegate extends BasePresenter {
}
