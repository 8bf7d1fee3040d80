/*
 * Shows and edits one child member on the family group details screen. initViews binds the views
 * from the layout, routes most of their clicks to this page's onClick, and wires the tips card's
 * close, secondary and main buttons. bindDetails fills the views from a member details bean and
 * stores that bean in memberDetails. onClick, onActivityResult and the card listeners all read
 * memberDetails later, so bindDetails must run first. onClick usually sends a report through the
 * presenter and then opens the matching dialog or flow. onActivityResult reloads the member or
 * closes the page when a launched screen returns RESULT_OK.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.ic.BaseLib;

import account.login.helper.LoginUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class ChildMemberDetailsPage extends FamilyDetailsBasePage {

    public CircleImageView avatarView;
    public TextView remarkView;
    public TextView nicknameView;
    public TextView accountNameView;
    public VListContent remarkItem;
    public VListContent roleItem;
    public VListContent sexItem;
    public VListContent birthdayItem;
    public VListContent spaceInItem;
    public VListContent spaceDeleteItem;
    public VButton removeMemberButton;
    /**
     * Notice card, made visible by bindDetails only for a member whose getChildIsAdult() is 1. It
     * is read again by CardDismissClickListener when closing.
     */
    public TipsCard notifyGroup;
    public ClickableTextView changeKidSpaceView;

    public ChildMemberDetailsPage(FamilyMemberDetailsActivity paramFamilyManagerActivity) {
        super(paramFamilyManagerActivity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.view_family_details_organizer_child;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.avatarView = rootView.findViewById(R.id.iv_member_avatar);
        this.remarkView = rootView.findViewById(R.id.tv_remark);
        FunctionUtils.setTextWeight(this.remarkView, 50);
        this.nicknameView = rootView.findViewById(R.id.tv_member_nickname);
        this.accountNameView = rootView.findViewById(R.id.tv_account_name);
        this.remarkItem = rootView.findViewById(R.id.remark_item);
        this.roleItem = rootView.findViewById(R.id.role_item);
        this.sexItem = rootView.findViewById(R.id.sex_item);
        this.birthdayItem = rootView.findViewById(R.id.birthday_item);
        this.spaceInItem = rootView.findViewById(R.id.space_in_item);
        this.spaceDeleteItem = rootView.findViewById(R.id.space_dele_item);
        this.removeMemberButton = rootView.findViewById(R.id.remove_member_btn);
        this.notifyGroup = rootView.findViewById(R.id.notify_group);
        this.changeKidSpaceView = rootView.findViewById(R.id.tv_change_kid_space);

        // The page itself is the listener, and onClick tells the views apart by id. sexItem is
        // registered in bindDetails instead of here.
        this.avatarView.setOnClickListener(this);
        this.remarkView.setOnClickListener(this);
        this.remarkItem.setOnClickListener(this);
        this.nicknameView.setOnClickListener(this);
        this.roleItem.setOnClickListener(this);
        this.birthdayItem.setOnClickListener(this);
        this.spaceInItem.setOnClickListener(this);
        this.spaceDeleteItem.setOnClickListener(this);
        this.removeMemberButton.setOnClickListener(this);
        this.changeKidSpaceView.setOnClickListener(this);

        FunctionUtils.setupButtonLayout(this.activity, this.removeMemberButton);

        // The secondary button gets the close text and ChildCancelClickListener. The main button
        // and the close icon are wired below.
        this.notifyGroup.setSecondaryButtonText(
                BaseLib.getContext().getString(R.string.account_family_close),
                new ChildCancelClickListener(this)
        );

        TipsCard tipsCard = this.notifyGroup;
        String btnText = BaseLib.getContext().getString(R.string.do_update);
        ChildOkClickListener listener = new ChildOkClickListener(this);

        // This is the same ROM check as in CardDismissClickListener. On a failing ROM, no main
        // button is added at all.
        if (!tipsCard.isSupportedRom(tipsCard.resMapContext)) {
            tipsCard.stub.getClass();
        } else {
            // The button container is shown only for non-empty button text. Otherwise its visibility
            // is left as it was.
            if (!TextUtils.isEmpty(btnText)) {
                View p = tipsCard.containerView;
                if (p != null) {
                    p.setVisibility(View.VISIBLE);
                }
            }
            // Re-applies the card's current content text before the main button is added.
            tipsCard.setContentText(tipsCard.contentString);
            // addButton receives the existing main button, and the button it returns is stored
            // back into mainButton.
            tipsCard.mainButton = tipsCard.addButton(tipsCard.mainButton, btnText, listener);
        }

        // Closing animates the card away and records the notice as shown for this member's openid.
        this.notifyGroup.setCloseButtonClick(new CardDismissClickListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK (-1) and returns on any other result. Unlisted request
        // codes are handled by super alone.
        switch (requestCode) {
            case 13:
                if (resultCode != -1) {
                    return;
                }
                // Reloads this member.
                this.presenter.requestMemberDetails(this.memberDetails.getOpenid());
                break;
            case 15:
                if (resultCode != -1) {
                    return;
                }
                // The activity gets result code 101 for its caller before the page closes.
                this.activity.setResult(101);
                finish();
                break;
            case 102:
                if (resultCode != -1) {
                    return;
                }
                finish();
                break;
            case 202:
            case 203:
                if (resultCode != -1) {
                    return;
                }
                // Reloads the member, then broadcasts an account info change tagged
                // "familyAvatar". Request codes 202 and 203 share this path.
                this.presenter.requestMemberDetails(this.memberDetails.getOpenid());
                AccountInfoUpdateBroadCast.notifyAccountInfoChange("familyAvatar");
                break;
        }
    }

    @Override
    public final void bindDetails(FamilyMemDetailsRspBean paramFamilyMemDetailsRspBean) {
        // Stored first, because the card listeners and onClick read memberDetails rather than the
        // bean passed here.
        this.memberDetails = paramFamilyMemDetailsRspBean;
        Context context = BaseLib.getContext();
        String openId = paramFamilyMemDetailsRspBean.getOpenid();

        boolean shown = AccountPreferencesHelper.getBoolean2(context, "childAdultNotify_" + openId);
        // The card is shown only when no shown flag is stored for this openid and the child is
        // marked adult. This method never hides it, so an earlier VISIBLE stays.
        if (!shown && paramFamilyMemDetailsRspBean.getChildIsAdult() == 1) {
            this.notifyGroup.setVisibility(View.VISIBLE);
        }

        String avatarUrl = paramFamilyMemDetailsRspBean.getAvatarUrl();
        this.bigAvatar = paramFamilyMemDetailsRspBean.getBigAvatar();
        this.currentUserRole = paramFamilyMemDetailsRspBean.getCurrentUserRole();
        // An empty or null avatar URL skips the load, and the view keeps whatever image it already
        // has.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl)).into(this.avatarView);
        }

        // With a remark, the remark becomes the main name and the row summary, and the nickname
        // appears as a separate labelled line. Without one, the nickname becomes the main name,
        // the summary is cleared and the nickname line is hidden.
        if (!TextUtils.isEmpty(paramFamilyMemDetailsRspBean.getAccountRemark())) {
            this.remarkView.setText(paramFamilyMemDetailsRspBean.getAccountRemark());
            this.remarkItem.setSummary(paramFamilyMemDetailsRspBean.getAccountRemark());
            this.nicknameView.setVisibility(View.VISIBLE);
            this.nicknameView.setText(BaseLib.getContext().getString(
                    R.string.family_details_nickname,
                    paramFamilyMemDetailsRspBean.getNickname()
            ));
        } else {
            this.nicknameView.setVisibility(View.GONE);
            this.remarkView.setText(paramFamilyMemDetailsRspBean.getNickname());
            this.remarkItem.setSummary("");
        }

        this.accountNameView.setText(BaseLib.getContext().getString(
                R.string.vivo_account_name,
                paramFamilyMemDetailsRspBean.getAccount()
        ));
        // The spoken description starts with the account title string, formatted with no
        // arguments. The visible text above uses the untagged account.
        StringBuilder description = new StringBuilder()
                .append(String.format(BaseLib.getContext().getString(R.string.vivo_account_title)));
        String accountName = paramFamilyMemDetailsRspBean.getAccount();
        if (!TextUtils.isEmpty(accountName)) {
            // 按当前语言为字母串和数字串加上朗读标记
            String digitTag = Locale.ENGLISH.getLanguage().equals(
                    androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
            try {
                // Runs of two or more letters get "[h1]" in front, then runs of two or more digits
                // get the locale tag. For example, "ab12c345" becomes "[h1]ab[n1]12c[n1]345" on a
                // non-English system. A single letter or digit is left alone.
                accountName = accountName.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                        .replaceAll("([0-9]{2,})", digitTag.concat("$1"));
            } catch (Exception e) {
                // 替换失败时保留原文本
            }
        }
        // An empty account is appended unchanged, and a null one appends the text "null".
        this.accountNameView.setContentDescription(description.append(accountName).toString());
        this.roleItem.setSummary(FamilyDetailsBasePage.getRoleText(paramFamilyMemDetailsRspBean.getAccountRole()));

        // The sex row's click listener is registered here, on every bind, rather than in
        // initViews.
        this.sexItem.setOnClickListener(this);
        this.sexItem.setSummary(FamilyDetailsBasePage.getSexText(paramFamilyMemDetailsRspBean.getGender()));

        // An empty or null birthday shows the "not set" string instead of a date.
        if (TextUtils.isEmpty(paramFamilyMemDetailsRspBean.getBirthday())) {
            this.birthdayItem.setSummary(
                    BaseLib.getContext().getString(R.string.family_no_set)
            );
        } else {
            this.birthdayItem.setSummary(paramFamilyMemDetailsRspBean.getBirthday());
        }

        // 添加到一起，统一设置 CardMiddleStyle / CardTopStyle / CardBottomStyle
        ArrayList<View> contentViewList = new ArrayList<>();
        contentViewList.add(this.remarkItem);
        contentViewList.add(this.roleItem);
        contentViewList.add(this.sexItem);
        contentViewList.add(this.birthdayItem);
        applyCardStyles(contentViewList);

        // 根据是否支持孩子空间来控制visibility
        UserManagerHelper.getInstance().getClass();
        // The kid space rows need all three conditions: child space support, an attached activity,
        // and a login package other than the one excluded here.
        if (UserManagerHelper.isChildSpaceSupported() &&
                this.activity != null &&
                !"com.vivo.familycare".equals(this.activity.loginPkgName)) {

            // isNotChildSpace judges the member's space id. When it returns true, both rows and
            // the switch link are hidden.
            if (presenter.isNotChildSpace(paramFamilyMemDetailsRspBean.getSpaceId())) {
                this.spaceInItem.setVisibility(View.GONE);
                this.spaceDeleteItem.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the link's layout space. Each branch that hides
                // it does the same.
                this.changeKidSpaceView.setVisibility(View.INVISIBLE);
            } else {
                // Both rows are shown and the enter row gets its title.
                this.spaceInItem.setVisibility(View.VISIBLE);
                this.spaceInItem.setTitle(
                        BaseLib.getContext().getResources().getString(
                                R.string.family_enter_kids_space
                        )
                );
                this.spaceDeleteItem.setVisibility(View.VISIBLE);
                // The switch link also requires isKidSpaceSupported(). Both rows show regardless.
                this.changeKidSpaceView.setVisibility(
                        isKidSpaceSupported() ? View.VISIBLE : View.INVISIBLE
                );
            }
        } else {
            this.spaceInItem.setVisibility(View.GONE);
            this.spaceDeleteItem.setVisibility(View.GONE);
            this.changeKidSpaceView.setVisibility(View.INVISIBLE);
        }

        // A separate list styles the two space rows apart from the four detail rows, after their
        // visibility has been settled in every branch.
        contentViewList = new ArrayList<>();
        contentViewList.add(this.spaceInItem);
        contentViewList.add(this.spaceDeleteItem);
        LoginUtils.applyVisibleCardStyles(contentViewList);
    }

    @Override
    public final void onClick(View paramView) {
        // The avatar is handled first. Remark text and nickname skip the chain and reach the
        // shared ending. Every other id goes through the chain, and an unknown id does nothing.
        int id = paramView.getId();
        if (id == R.id.iv_member_avatar) {
            // Uses the role and big avatar stored by bindDetails.
            showRandomAvatarPicker(this.currentUserRole, this.bigAvatar);
            this.presenter.reportKidAvatarClick();
            return;
        }

        if (id != R.id.tv_remark && id != R.id.tv_member_nickname) {
            if (id == R.id.remark_item) {
                this.presenter.reportMemberRemarkItemClick();
                // Opens the same dialog, with argument 3, as the remark text and nickname taps,
                // but sends its own report.
                showRemarkDialog(3);
            } else if (id == R.id.role_item) {
                // The report is sent only when the presenter has a page, but the dialog opens
                // either way. Sex, birthday and enter-space follow the same pattern.
                FamilyGroupDetailsViewPresenter pres = this.presenter;
                FamilyDetailsBasePage view = pres.page;
                if (view != null) {
                    HashMap<String, String> params = view.getReportParams();
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.MODIFY_ROLE_CLICK;
                    pres.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, reportId, params);
                }
                // Opens with the member's current role from memberDetails.
                showRoleDialog(this.memberDetails.getAccountRole());
            } else if (id == R.id.sex_item) {
                FamilyGroupDetailsViewPresenter pres = this.presenter;
                FamilyDetailsBasePage view = pres.page;
                if (view != null) {
                    HashMap<String, String> params = view.getReportParams();
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.MODIFY_SEX_CLICK;
                    pres.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, reportId, params);
                }
                showGenderDialog(this.memberDetails.getGender());
            } else if (id == R.id.birthday_item) {
                FamilyGroupDetailsViewPresenter pres = this.presenter;
                FamilyDetailsBasePage view = pres.page;
                if (view != null) {
                    HashMap<String, String> params = view.getReportParams();
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.DATE_OF_BIRTH_CLICK;
                    pres.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, reportId, params);
                }
                showBirthdayDialog();
            } else if (id == R.id.space_in_item) {
                FamilyGroupDetailsViewPresenter pres = this.presenter;
                FamilyDetailsBasePage view = pres.page;
                if (view != null) {
                    HashMap<String, String> params = view.getReportParams();
                    ReportSingleton.getInstance().getClass();
                    ReportConstants reportId = ReportConstants.ENTER_CHILD_SPACE_CLICK;
                    pres.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, reportId, params);
                }
                // The space id is passed as a string, unparsed.
                enterKidSpace(this.memberDetails.getSpaceId());
            } else if (id == R.id.space_dele_item) {
                this.presenter.reportDeleteKidSpaceClick();
                // An empty or null id sends only the report. Otherwise the id must be a decimal
                // int, or parseInt throws NumberFormatException.
                if (!TextUtils.isEmpty(this.memberDetails.getSpaceId())) {
                    deleteKidSpace(
                            Integer.parseInt(this.memberDetails.getSpaceId()), true, true
                    );
                }
            } else if (id == R.id.remove_member_btn) {
                this.presenter.reportRemoveMemberClick();
                showRemoveMemberDialog();
            } else if (id == R.id.tv_change_kid_space) {
                // No report is sent for this tap.
                showKidSpaceTip();
            }
            return;
        }

        // "tv_remark" or "tv_member_nickname" 同样执行的内容
        this.presenter.reportMemberNickRemarkAreaClick();
        // Both views share the remark dialog with remark_item, but they send the nickname and
        // remark area report instead.
        showRemarkDialog(3);
    }
}
