package callback;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.feature.family.presenter.CreateChildGuideViewManager;

/**
 * The link of the phone-number page of the create-child screen that switches to creating the
 * child by account name: reports the choice (type 1) and shows the account-name page.
 */
public final class ViewManagerSpanClickCallback implements LinkClickListener {
    public final int kind;
    public final CreateChildGuideViewManager manager;

    public ViewManagerSpanClickCallback(int kind, CreateChildGuideViewManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onLinkClick(String url) {
        manager.presenter.reportCreateByPhoneOrVivoIdClick(1);
        manager.activity.showVivoNumPage();
    }
}
