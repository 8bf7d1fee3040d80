package app.avatar2;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.R;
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
