/*
 * Class with no members, passed as the presenter to the nickname exposure task and its callback.
 */
package com.evmerel.account.feature.login.presenter;

public final class NickNameRealTimePresenter {

}
