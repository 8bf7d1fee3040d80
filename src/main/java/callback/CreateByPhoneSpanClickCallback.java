package callback;

import android.content.Intent;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.feature.family.presenter.CreateAccountIdViewManager;
import com.evmerel.account.feature.family.ui.CreateChildByPhoneActivity;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;

/**
 * The "create by phone number" link of the create-child page (account-name way): reports the
 * choice (type 2) and opens creation by phone; its result comes back under request code 4.
 */
public final class CreateByPhoneSpanClickCallback implements LinkClickListener {
    public final CreateAccountIdViewManager manager;
    public final String deviceInfo;

    public CreateByPhoneSpanClickCallback(CreateAccountIdViewManager manager, String deviceInfo) {
        this.manager = manager;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onLinkClick(String url) {
        manager.presenter.reportCreateByPhoneOrVivoIdClick(2);
        CreateChildGuideActivity activity = manager.activity;
        Intent intent = new Intent(activity, CreateChildByPhoneActivity.class);
        intent.putExtra("isLaunchFamilyListAfterSuccess", manager.mIsLaunchFamilyListAfterSuccess);
        intent.putExtra("fromExternalApp", manager.mFromExternalApp);
        intent.putExtra("deviceInfo", deviceInfo);
        activity.startActivityForResult(intent, 4);
    }
}
