/*
 * Routes a tap on a family service card to the matching screen. The service type comes from the
 * bound item's textColor field. In a solo family group, every type opens the invite sheet through
 * the presenter's view instead. Otherwise, types 1 to 8 usually report the click through the
 * presenter and then open either the feature itself or its guide activity, chosen by a per-user
 * preference flag or by data on FamilyGroupListPresenter. The first step reads
 * holder.presenter.data without a check, so the holder must carry a presenter with data.
 */
package family.invite.ui;


import com.evmerel.account.base.data.DataLog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.feature.family.bean.CloudSpaceInfo;
import com.evmerel.account.feature.family.data.FamilyGroupListData;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.ui.BirthdayReminderActivity;
import com.evmerel.account.feature.family.ui.BirthdayReminderGuideActivity;
import com.evmerel.account.feature.family.ui.ChildGuardGuideActivity;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.FamilyHealthCareGuideActivity;
import com.evmerel.account.feature.family.ui.FamilySharedLocationGuideActivity;
import com.evmerel.account.feature.family.ui.RemoteAssistantGuideActivity;
import com.evmerel.account.feature.family.ui.SecurityEventGuideActivity;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.evmerel.account.feature.family.ui.SharePhotoGuideActivity;
import com.vivo.ic.VLog;
import familyitem.SubtitleItem;
import findphone.FindPhoneHelper;
import app.helper.DisplayHelper;

public final class ServiceJumpClickListener implements View.OnClickListener {
    public final FamilyServiceAdapter.ServiceViewHolder holder;
    public final SubtitleItem item;

    public ServiceJumpClickListener(FamilyServiceAdapter.ServiceViewHolder serviceViewHolder, SubtitleItem subtitleItem) {
        this.holder = serviceViewHolder;
        this.item = subtitleItem;
    }

    @Override
    public final void onClick(View view) {
        FamilyServiceAdapter.ServiceViewHolder holder = this.holder;
        // The solo-group check comes before the type switch. In a solo family group no service
        // type jumps; each one offers the invite sheet for that service instead.
        boolean soloFamilyGroup = holder.presenter.data.isSoloFamilyGroup();
        // The item was captured when the card was bound; the type is read from it at click time.
        SubtitleItem item = this.item;
        if (soloFamilyGroup) {
            FamilyGroupListPresenter presenter = holder.presenter;
            int type = item.textColor;
            // The click is reported even when the view is gone; only the invite sheet needs the view.
            presenter.reportServiceClick(type);
            if (presenter.view != null) {
                FamilyGroupListData data = presenter.data;
                if (data.getHasFamilyGroup() == null) {
                    HasFamilyGroup group = new HasFamilyGroup();
                    group.setFamilyGroupMaxMember(data.getMaxMember());
                    group.setFamilyGroupAddMember(data.getAddMember());
                }
                presenter.view.showInviteSelectDialog(type);
            }
            return;
        }
        int type = item.textColor;
        switch (type) {
            // Shared photos: once sharePhotoJumped is set, the album opens directly; before that,
            // the guide screen starts with the presenter's mExistSharePhoto passed as share_photo.
            case 1: {
                FamilyGroupListPresenter presenter = holder.presenter;
                presenter.reportServiceClick(1);
                // Every jumped flag below defaults to false, so a user who has never set it sees
                // the guide first.
                if (AccountPreferencesHelper.getUserBoolean("sharePhotoJumped", false)) {
                    GeneralUtils.openSharePhotoAlbum(presenter.view);
                    break;
                }
                FamilyGroupListActivity activity = presenter.view;
                Intent intent = new Intent(activity, SharePhotoGuideActivity.class);
                intent.putExtra("share_photo", presenter.mExistSharePhoto);
                activity.startActivity(intent);
                break;
            }
            // Cloud sharing: target 1 is sent when mCloudSpaceInfo exists with a status above 0,
            // and target 2 otherwise, including when the info is null or the status is 0.
            case 2: {
                FamilyGroupListPresenter presenter = holder.presenter;
                // Here, as in cases 3, 4, 6 and 7, a missing view ends the click before it is
                // reported.
                if (presenter.view == null) {
                    VLog.i("FamilyGroupListPresenter", "jumpToBBKCloudFamilyShare(),mIView  is null !!!");
                    break;
                }
                presenter.reportServiceClick(2);
                CloudSpaceInfo cloudSpaceInfo = presenter.mCloudSpaceInfo;
                boolean hasCloudSpace = cloudSpaceInfo != null && cloudSpaceInfo.getStatus() > 0;
                FamilyGroupListActivity activity = presenter.view;
                try {
                    Intent intent = new Intent("com.evmerel.cloud.ACTION_ACCOUNT_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    // Only two source ids are ever sent: 106 when opened from the family care app, 0 otherwise.
                    bundle.putInt("source_id", activity.isFamilyCareApp() ? 106 : 0);
                    bundle.putInt("target", hasCloudSpace ? 1 : 2);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // Fall back to launching the cloud app directly
                    try {
                        // Any exception while starting the settings action, such as no activity
                        // handling it, falls back to the cloud app's launch intent; if that also
                        // throws, the not-exists toast is shown and the error is logged.
                        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.evmerel.cloud"));
                    } catch (Exception e1) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show();
                        VLog.e("VivoCloudHelper", "", e1);
                    }
                }
                break;
            }
            // Health care: once healthHasJumped is set, a deep link opens the health app and
            // DataLog records whether the jump succeeded; before that, the guide activity starts.
            case 3: {
                FamilyGroupListPresenter presenter = holder.presenter;
                if (presenter.view == null) {
                    VLog.e("FamilyGroupListPresenter", "mIView is null ...");
                    break;
                }
                presenter.reportServiceClick(3);
                if (AccountPreferencesHelper.getUserBoolean("healthHasJumped", false)) {
                    FamilyGroupListActivity activity = presenter.view;
                    DataLog.logBoolean("doJumpToHealthCare() jumpToHealthCareResult=",
                            "VivoFamilyHealthHelper",
                            FunctionUtils.jumpToUri(activity,
                                    "sporthealth://health-h5.example/openApp?to=health_care&fromPkg=com.evmerel.account",
                                    "com.vivo.health", false));
                    break;
                }
                FamilyGroupListActivity activity = presenter.view;
                activity.startActivity(new Intent(activity, FamilyHealthCareGuideActivity.class));
                break;
            }
            // Remote assistant: the remoteHasJumped flag chooses between opening the remote
            // assistant setting through DisplayHelper and starting the guide.
            case 4: {
                FamilyGroupListPresenter presenter = holder.presenter;
                if (presenter.view == null) {
                    VLog.e("FamilyGroupListPresenter", "mIView is null ...");
                    break;
                }
                presenter.reportServiceClick(4);
                if (AccountPreferencesHelper.getUserBoolean("remoteHasJumped", false)) {
                    DisplayHelper.openRemoteAssistantSetting(presenter.view);
                    break;
                }
                FamilyGroupListActivity activity = presenter.view;
                activity.startActivity(new Intent(activity, RemoteAssistantGuideActivity.class));
                break;
            }
            // Child guard: with childGuardJumped set, the account role chooses the deep link, and
            // any role other than 0, 1 or 2 does nothing. Without the flag, the guide starts, but
            // only if the view is still present.
            case 5: {
                FamilyGroupListPresenter presenter = holder.presenter;
                presenter.reportServiceClick(5);
                if (AccountPreferencesHelper.getUserBoolean("childGuardJumped", false)) {
                    // Roles 0 and 1 open the family side, role 2 the child side
                    int role = presenter.data.getAccountRole();
                    if (role != 0 && role != 1) {
                        if (role != 2) {
                            break;
                        }
                        FamilyGroupListActivity activity = presenter.view;
                        if (activity != null) {
                            VLog.i("FamilyGroupListActivity", "jumpChildGuardByChild");
                            activity.openDeepLink(activity, "familycare://com.vivo.familycare.local/time_manager",
                                    "com.vivo.familycare.local");
                        }
                        break;
                    }
                    FamilyGroupListActivity activity = presenter.view;
                    if (activity != null) {
                        VLog.i("FamilyGroupListActivity", "jumpChildGuardByFamily");
                        activity.openDeepLink(activity, "vivocmoperate://com.vivo.familycare/open", "com.vivo.familycare");
                    }
                    break;
                }
                FamilyGroupListActivity activity = presenter.view;
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ChildGuardGuideActivity.class));
                }
                break;
            }
            // Security events: the guide response supplies a type and a count. Type 2 with
            // is_jump_security_event_btn_click set opens the event list directly. Any other
            // combination, for example type 2 before the flag is set or type 1 with it set, opens
            // the guide with nickname, account, jump source, type and count as extras.
            case 6: {
                FamilyGroupListPresenter presenter = holder.presenter;
                if (presenter.view == null) {
                    break;
                }
                FamilyGroupListData data = presenter.data;
                // Missing data or guide info skips reportServiceClick and shows the network
                // error toast instead.
                if (data != null && data.getSecurityEventGuidRspBean() != null) {
                    presenter.reportServiceClick(6);
                    // Both values come from the same guide response; the count reaches only the
                    // guide screen.
                    int guideType = data.getSecurityEventGuidRspBean().getType();
                    int sharedCount = data.getSecurityEventGuidRspBean().getCount();
                    if (guideType == 2 && AccountPreferencesHelper.getUserBoolean("is_jump_security_event_btn_click", false)) {
                        FamilyGroupListActivity activity = presenter.view;
                        SecurityEventListActivity.start(activity, data.getOrgAccount(), data.getOrgNickname(),
                                presenter.view.hasJumpSource(), data.getHasFamilyGroup(), "");
                        break;
                    }
                    FamilyGroupListActivity activity = presenter.view;
                    String nickname = data.getOrgNickname();
                    String account = data.getOrgAccount();
                    boolean fromExternalApp = presenter.view.hasJumpSource();
                    HasFamilyGroup group = data.getHasFamilyGroup();
                    Intent intent = new Intent(activity, SecurityEventGuideActivity.class);
                    intent.putExtra("organize_nickname", nickname);
                    intent.putExtra("organize_account", account);
                    intent.putExtra("fromExternalApp", fromExternalApp);
                    intent.putExtra("guideType", guideType);
                    intent.putExtra("sharedCount", sharedCount);
                    // When the data holds no group, the extra is simply left out.
                    if (group != null) {
                        intent.putExtra("hasFamilyGroup", group);
                    }
                    activity.startActivity(intent);
                    break;
                }
                VLog.e("FamilyGroupListPresenter", "jump securityEvent fail, check data null error ...");
                presenter.view.setLayoutMode(R.string.net_error_try_again, 0);
                break;
            }
            // Shared location: the guide shows only when shared_location_jumped is unset and no
            // member shares location; if either the flag is set or sharing members exist,
            // FindPhoneHelper opens sharing directly.
            case 7: {
                FamilyGroupListPresenter presenter = holder.presenter;
                if (presenter.view == null) {
                    VLog.e("FamilyGroupListPresenter", "mIView is null ...");
                    break;
                }
                presenter.reportServiceClick(7);
                if (!AccountPreferencesHelper.getUserBoolean("shared_location_jumped", false)
                        && !presenter.data.hasSharedLocationMembers()) {
                    FamilyGroupListActivity activity = presenter.view;
                    activity.startActivity(new Intent(activity, FamilySharedLocationGuideActivity.class));
                    break;
                }
                FindPhoneHelper.jumpToShareLocation(presenter.view);
                break;
            }
            // Birthday reminder: only a stored value of exactly 1 skips the guide; any other value
            // returned by getUserInt opens the guide.
            case 8: {
                FamilyGroupListPresenter presenter = holder.presenter;
                presenter.reportServiceClick(8);
                if (1 == AccountPreferencesHelper.getUserInt("isShownBirthdayReminderGuide")) {
                    FamilyGroupListActivity activity = presenter.view;
                    activity.startActivity(new Intent(activity, BirthdayReminderActivity.class));
                    break;
                }
                FamilyGroupListActivity activity = presenter.view;
                activity.startActivity(new Intent(activity, BirthdayReminderGuideActivity.class));
                break;
            }
            // Types outside 1 to 8 are ignored and no click is reported.
            default:
                break;
        }
    }
}
