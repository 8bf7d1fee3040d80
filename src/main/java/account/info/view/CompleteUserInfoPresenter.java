/*
 * Abstract presenter that only passes its CompleteInfoCallback view up to
 * CompleteUserInfoBasePresenter.
 */
package account.info.view;

import com.evmerel.account.feature.info.presenter.CompleteUserInfoBasePresenter;

public abstract class CompleteUserInfoPresenter extends CompleteUserInfoBasePresenter {
    public CompleteUserInfoPresenter(CompleteInfoCallback completeInfoCallback) {
        super(completeInfoCallback);
    }
}
