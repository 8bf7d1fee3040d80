package app.avatar2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.login.helper.LoginUtils;
import app.contract.FamilyMemberView;
import family.dialog.ModifyFamilyRoleDialog;
import family.dialog.RemarkSetDialog;
import fragmentresult.LunarBirthdayResultListener;
import app.navigation.AccountVerifyNavigator;
import com.evmerel.account.base.utils.NetUtil;

/**
 * One body of the family member details screen, chosen by the viewer's and the member's roles.
 * FamilyGroupDetailsPresenter inflates getLayoutId() into the activity, sets presenter and the
 * organizer fields, then calls initView and bindDetails. The view calls of the presenter go to the
 * activity that shows the page.
 */
public abstract class FamilyDetailsBasePage implements FamilyMemberView, View.OnClickListener {

    /** Marks a callback of a request a page starts through its presenter. */
    public interface ResultCallback {
    }

    /** Role change of a member. */
    public interface RoleModifyListener {

        /** Given when the page wants the member reloaded after the change. */
        interface ReloadCallback {
        }
    }

    /** What a verify step was started for: the page and its action code (1001 birthday, 1002 role). */
    public static class VerifyCallback {
        public FamilyDetailsBasePage page;
        public int action;

        public VerifyCallback(FamilyDetailsBasePage page, int action) {
            this.page = page;
            this.action = action;
        }
    }

    public FamilyMemberDetailsActivity activity;
    public View rootView;
    public FamilyGroupDetailsViewPresenter presenter;
    public FamilyMemDetailsRspBean memberDetails;
    public String organizeAccount;
    public String organizeNickname;
    public String bigAvatar;
    public int currentUserRole;
    /** Result of the last verify step, handed on with the change it was asked for. */
    public String verifyResult;

    public FamilyDetailsBasePage(FamilyMemberDetailsActivity activity) {
        this.activity = activity;
    }

    /** Returns the layout of the page's body. */
    public abstract int getLayoutId();

    /** Finds the page's views; called once rootView is inflated. */
    public void initView() {
        initViews();
    }

    /** Finds the page's views and sets their listeners. */
    public void initViews() {
        bindViews();
    }

    /** Sets up the page's views; nothing unless the page overrides it. */
    public void bindViews() {
    }

    /** Shows the member's details. */
    public void bindDetails(FamilyMemDetailsRspBean details) {
        bindData(details);
    }

    /** Shows the member's details; the base keeps them. */
    public void bindData(FamilyMemDetailsRspBean details) {
        this.memberDetails = details;
    }

    /** Shows the member's details again after the presenter reloaded them. */
    @Override
    public void showMemberDetails(FamilyMemDetailsRspBean details) {
        bindDetails(details);
    }

    /** Hands on the activity's results; nothing unless the page overrides it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
    }

    /** Sets the guard permission switch; nothing unless the page has one. */
    public void setGuardPermissionChecked(boolean checked) {
    }

    /** Sets the guard permission switch after a request (the presenter's name for it). */
    public void updateGuardSwitch(boolean checked) {
        setGuardPermissionChecked(checked);
    }

    /** Asks for the guard permission; nothing unless the page offers it. */
    public void showRequestGuardDialog() {
    }

    /** Loads the member's details again. */
    public void refreshPage() {
        if (presenter != null && memberDetails != null) {
            presenter.requestMemberDetails(memberDetails.getOpenid());
        }
    }

    /** Opens the remark editor for the member; type picks the suggested tags (1 parents .. 4 all). */
    public void showRemarkDialog(int type) {
        if (activity == null || activity.isFinishing() || memberDetails == null) {
            return;
        }
        RemarkSetDialog dialog = new RemarkSetDialog();
        Bundle args = new Bundle();
        args.putString("currentRemark", memberDetails.getAccountRemark());
        args.putInt("type", type);
        args.putString("targetOpenid", memberDetails.getOpenid());
        dialog.setArguments(args);
        dialog.parentFragment = this;
        dialog.showDialog(activity.getSupportFragmentManager(), "RemarkSetDialog");
    }

    /**
     * Changes the member's role: a child's role changes only after the code sent to the phone is
     * checked (action 1002); other members get the role choice (1 family member, 2 child).
     */
    public void showRoleDialog(int role) {
        if (role == 2) {
            showVerifyDialog(1002);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = {activity.getString(R.string.role_family), activity.getString(R.string.role_child)};
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, role - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.modifyMemberRole(String.valueOf(which + 1), null);
                    }
                })
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    /** Changing a child's birthday first checks the code sent to the member's phone (action 1001). */
    public void showBirthdayDialog() {
        showVerifyDialog(1001);
    }

    /**
     * Shows the phone code check for a change of the member; the chosen birthday comes back under
     * "LunarBirthdayDialog".
     */
    public void showVerifyDialog(int action) {
        if (activity == null || activity.isFinishing() || memberDetails == null) {
            return;
        }
        activity.getSupportFragmentManager().setFragmentResultListener("LunarBirthdayDialog", activity,
                new LunarBirthdayResultListener(1, this));
        ModifyFamilyRoleDialog dialog = new ModifyFamilyRoleDialog();
        Bundle args = new Bundle();
        args.putString("phone", memberDetails.getEncryptPhone());
        args.putString("targetOpenid", memberDetails.getOpenid());
        dialog.setArguments(args);
        dialog.parentHolder = new VerifyCallback(this, action);
        dialog.showDialog(activity.getSupportFragmentManager(), "ModifyFamilyRoleDialog");
    }

    /** Lets the user pick the member's gender (1 male, 2 female) and saves a changed one. */
    public void showGenderDialog(int gender) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = {activity.getString(R.string.account_gender_male),
                activity.getString(R.string.account_gender_female)};
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, gender - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.modifyUserInfo(String.valueOf(which + 1));
                    }
                })
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    /** Opens the big avatar of the member, where the guardian can change it (result 203). */
    public void showRandomAvatarPicker(int currentRole, String avatarUrl) {
        if (activity == null || memberDetails == null) {
            return;
        }
        Intent intent = new Intent(activity, BigAvatarActivity.class);
        intent.putExtra("bigAvatarUrl", avatarUrl);
        intent.putExtra("viewOnly", false);
        intent.putExtra("showAvatarLibraryItem", true);
        intent.putExtra("user_from", 3);
        intent.putExtra("targetOpenid", memberDetails.getOpenid());
        intent.putExtra("currentRole", currentRole);
        activity.startActivityForResult(intent, 203);
    }

    /** Asks before switching this device to the child's space. */
    public void enterKidSpace(final String spaceId) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(spaceId)) {
            return;
        }
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(activity, -2);
        builder.I(activity.getString(R.string.dialog_switch_kid_space_title));
        builder.C(String.format(activity.getString(R.string.dialog_switch_kid_space), memberDetails.getNickname()));
        builder.G(activity.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserManagerHelper.getInstance().switchUser(Integer.parseInt(spaceId));
            }
        });
        builder.E(activity.getString(R.string.cancel_btn), null);
        builder.a().show();
    }

    /**
     * Deletes the child's space on this device and on the server, after a confirm dialog when
     * confirm is set; refresh reloads the details afterwards.
     */
    public void deleteKidSpace(final int spaceId, final boolean refresh, boolean confirm) {
        if (!confirm) {
            UserManagerHelper.getInstance().removeUser(spaceId);
            presenter.requestDeleteKidSpace(String.valueOf(spaceId), refresh);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(activity, -3);
        builder.I(activity.getString(R.string.remove_kid_sapce_btn));
        builder.G(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteKidSpace(spaceId, refresh, false);
            }
        });
        builder.E(activity.getString(R.string.cancel_btn), null);
        builder.a().show();
    }

    /** Removes the child from the family; the presenter picks the screen or dialog for it. */
    public void showRemoveMemberDialog() {
        presenter.removeChild();
    }

    /** Offers the system user settings, where the spaces on this device are changed. */
    public void showKidSpaceTip() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(activity, -2);
        builder.I(activity.getString(R.string.dialog_switch_kid_space_title));
        builder.G(activity.getString(R.string.manager_user), new OpenUserSettingsListener(this));
        builder.E(activity.getString(R.string.not_now), null);
        builder.a().show();
    }

    /** Whether this device has child spaces, which the kid space links need. */
    public boolean isKidSpaceSupported() {
        return UserManagerHelper.isChildSpaceSupported();
    }

    /** Report parameters of the birthday picker. */
    public HashMap<String, String> getBirthdayParams(Boolean fromCache) {
        return getCommonParams();
    }

    /** The sign-in is no longer valid: asks for the account to be verified again (request 12). */
    public void showLoginExpired() {
        AccountVerifyNavigator.openAccountVerify(activity, 12);
    }

    /** The server asks to try again later: shows the general error. */
    public void showRetryDialog() {
        activity.setLayoutMode(R.string.general_error_message, 0);
    }

    /** Returns the text of a family role (0 organizer, 1 member, 2 child). */
    public static String getRoleText(int role) {
        switch (role) {
            case 0:
                return BaseLib.getContext().getString(R.string.role_organize);
            case 1:
                return BaseLib.getContext().getString(R.string.role_family);
            case 2:
                return BaseLib.getContext().getString(R.string.role_child);
            default:
                return "";
        }
    }

    /** Same as getRoleText. */
    public static String formatRole(int role) {
        return getRoleText(role);
    }

    /** Returns the text of a gender (1 male, 2 female); not set otherwise. */
    public static String getSexText(int sex) {
        switch (sex) {
            case 1:
                return BaseLib.getContext().getString(R.string.account_gender_male);
            case 2:
                return BaseLib.getContext().getString(R.string.account_gender_female);
            default:
                return BaseLib.getContext().getString(R.string.family_no_set);
        }
    }

    /** Same as getSexText. */
    public static String getGenderText(int sex) {
        return getSexText(sex);
    }

    /** Same as getSexText. */
    public static String formatGender(int sex) {
        return getSexText(sex);
    }

    /** Gives the visible list items their card styles (single, first, middle, last). */
    public void applyItemStyles(List<?> items) {
        LoginUtils.applyVisibleCardStyles(new ArrayList<>(items));
    }

    /** Same as applyItemStyles. */
    public void applyCardStyles(List<?> items) {
        applyItemStyles(items);
    }

    /** Same as applyItemStyles. */
    public void setListItems(List<?> items) {
        applyItemStyles(items);
    }

    /** Same as applyItemStyles. */
    public void setListItemGroup(List<?> items) {
        applyItemStyles(items);
    }

    // The screen's view calls go to the activity.

    @Override
    public void dismissLoading() {
        activity.dismissLoading();
    }

    @Override
    public Map buildRequest(HashMap params) {
        return activity.buildRequest(params);
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public String getNickname() {
        return activity.getNickname();
    }

    @Override
    public String getOpenId() {
        return activity.getOpenId();
    }

    @Override
    public HashMap<String, String> getCommonParams() {
        return activity.getCommonParams();
    }

    /** Returns the report parameters of the screen. */
    public HashMap<String, String> getReportParams() {
        return activity.getCommonParams();
    }

    @Override
    public void onNetworkCheck(boolean connected, NetUtil.OnRetryListener onRetryListener) {
        activity.onNetworkCheck(connected, onRetryListener);
    }

    @Override
    public void refreshData() {
        refreshPage();
    }

    @Override
    public void setAccountName(String accountName) {
        activity.setAccountName(accountName);
    }

    @Override
    public void setAvatarUrl(String url) {
        activity.setAvatarUrl(url);
    }

    @Override
    public void setLayoutMode(int mode, int value) {
        activity.setLayoutMode(mode, value);
    }

    @Override
    public void setNickname(String nickname) {
        activity.setNickname(nickname);
    }

    @Override
    public void showDialog() {
        activity.showDialog();
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void showResultCode(int code, String message) {
        activity.showResultCode(code, message);
    }

    @Override
    public void setDeleteEnabled(boolean enabled) {
    }

    @Override
    public void showEmpty() {
    }
}
