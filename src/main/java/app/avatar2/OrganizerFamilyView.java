/*
 * Detail page for a member as seen by the group organizer. initViews wires the click targets, the
 * guard-permission switch listener and a fragment-result listener for the lunar birthday dialog.
 * bindDetails stores the bean in memberDetails, which onClick reads later when it routes remark,
 * role and remove-member clicks. The remove confirmation text is built from presenter.memberStatus
 * as it stands at click time. setGuardPermissionChecked sets the switch state without touching the
 * bean.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import fragmentresult.LunarBirthdayResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** 创建者查看成员视图 */
public final class OrganizerFamilyView extends FamilyDetailsBasePage {
  public CircleImageView avatarView;
  public TextView remarkView;
  public TextView nicknameView;
  public TextView accountNameView;
  public VListContent remarkItem;
  public VListContent roleItem;
  public VListContent guardPermissionItem;
  public VButton removeMemberButton;
  public ViewGroup guardPermissionGroup;

  public OrganizerFamilyView(final FamilyMemberDetailsActivity activity) {
    super(activity);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.view_family_details_organizer_family;
  }

  @Override
  public final void initViews() {
    super.initViews();
    avatarView = rootView.findViewById(R.id.iv_member_avatar);
    remarkView = rootView.findViewById(R.id.tv_remark);
    FunctionUtils.setTextWeight(remarkView, 50);
    nicknameView = rootView.findViewById(R.id.tv_member_nickname);
    accountNameView = rootView.findViewById(R.id.tv_account_name);
    remarkItem = rootView.findViewById(R.id.remark_item);
    roleItem = rootView.findViewById(R.id.role_item);
    guardPermissionItem = rootView.findViewById(R.id.guard_permission_item);
    removeMemberButton = rootView.findViewById(R.id.remove_member_btn);
    guardPermissionGroup = rootView.findViewById(R.id.guard_permission_group);

    remarkView.setOnClickListener(this);
    remarkItem.setOnClickListener(this);
    roleItem.setOnClickListener(this);
    removeMemberButton.setOnClickListener(this);
    nicknameView.setOnClickListener(this);
    guardPermissionItem.setWidgetType(3);
    FunctionUtils.setupButtonLayout(activity, removeMemberButton);

    // The listener is attached only when getSwitchView returns a VLoadingMoveBoolButton; for any
    // other switch view this page adds no toggle handling.
    if (guardPermissionItem.getSwitchView() instanceof VLoadingMoveBoolButton) {
      ((VLoadingMoveBoolButton) guardPermissionItem.getSwitchView())
          .setCompatCheckedChangedListener(new SpaceSwitchCheckListener(this));
    }

    final FragmentActivity fragmentActivity = this.activity;
    // Results for the "LunarBirthdayDialog" key reach this listener, built with 1 and this page,
    // only when there is an activity to register it with. That activity is also the lifecycle
    // owner.
    final LunarBirthdayResultListener resultListener = new LunarBirthdayResultListener(1, this);
    if (fragmentActivity != null) {
      fragmentActivity.getSupportFragmentManager()
          .setFragmentResultListener("LunarBirthdayDialog", fragmentActivity, resultListener);
    }
  }

  @Override
  public final void bindDetails(final FamilyMemDetailsRspBean memberDetails) {
    this.memberDetails = memberDetails;
    final String imgUrl = memberDetails.getAvatarUrl();
    if (!TextUtils.isEmpty(imgUrl)) {
      ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(imgUrl)).into(avatarView);
    }

    // Same remark-or-nickname rule as the child view: a non-empty remark shows with the nickname
    // on a second line; otherwise the nickname alone is the title and the remark summary is
    // cleared.
    if (!TextUtils.isEmpty(memberDetails.getAccountRemark())) {
      remarkView.setText(memberDetails.getAccountRemark());
      remarkItem.setSummary(memberDetails.getAccountRemark());
      nicknameView.setVisibility(View.VISIBLE);
      nicknameView.setText(BaseLib.getContext().getString(R.string.family_details_nickname,
          memberDetails.getNickname()));
    } else {
      nicknameView.setVisibility(View.GONE);
      remarkView.setText(memberDetails.getNickname());
      remarkItem.setSummary("");
    }

    accountNameView.setText(BaseLib.getContext().getString(R.string.vivo_account_name,
        memberDetails.getAccount()));
    // 为读屏拼接账号，字母和数字分组朗读
    String account = memberDetails.getAccount();
    if (!TextUtils.isEmpty(account)) {
      // The same reading tags go into the content description: "[h1]" before letter runs of two or
      // more, and "[n3]" under an English system language or "[n1]" otherwise before digit runs of
      // two or more. "a1b2" has no run long enough and stays unchanged.
      final String numberTag = Locale.ENGLISH.getLanguage()
          .equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
      try {
        account = account.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
            .replaceAll("([0-9]{2,})", numberTag.concat("$1"));
      } catch (Exception e) {
        // 替换失败时使用原始账号
      }
    }
    accountNameView.setContentDescription(
        String.format(BaseLib.getContext().getString(R.string.vivo_account_title)) + account);
    roleItem.setSummary(formatRole(memberDetails.getAccountRole()));
    // Only the remark and role items form this group; the guard-permission item sits in its own
    // group below.
    final List<VListContent> items = new ArrayList<>();
    items.add(remarkItem);
    items.add(roleItem);
    setListItemGroup(items);

    // The guard group is shown and the switch set from the guard flag only when hasChild equals 1.
    // Nothing hides the group again, so a later bind with hasChild 0 keeps whatever an earlier
    // bind showed.
    if (memberDetails.getHasChild() == 1) {
      guardPermissionGroup.setVisibility(View.VISIBLE);
      if (guardPermissionItem.getSwitchView() instanceof VLoadingMoveBoolButton) {
        ((VLoadingMoveBoolButton) guardPermissionItem.getSwitchView())
            .setChecked(memberDetails.getIsGuard() == 1);
      }
    }

    // 上报页面显示埋点
    presenter.requestBusinessStatus("2", memberDetails.getGroupId(), memberDetails.getOpenid());
  }

  @Override
  public final void onClick(final View view) {
    final int id = view.getId();
    // Both remark entry points report their own event and then open the remark dialog with 4,
    // whatever the member's role.
    if (id == R.id.remark_item) {
      // 点击备注的列表
      presenter.reportMemberRemarkItemClick();
      showRemarkDialog(4);
    } else if (id == R.id.tv_remark || id == R.id.tv_member_nickname) {
      // 点击备注的textview
      presenter.reportMemberNickRemarkAreaClick();
      showRemarkDialog(4);
    } else if (id == R.id.role_item) {
      // 点击角色
      final FamilyGroupDetailsViewPresenter detailsPresenter = presenter;
      // The role-click event is sent only while the presenter still holds a page, but the role
      // dialog opens either way with the member's current role.
      final FamilyDetailsBasePage reportView = detailsPresenter.page;
      if (reportView != null) {
        final HashMap<String, String> params = reportView.getReportParams();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.MODIFY_ROLE_CLICK, params);
      }
      showRoleDialog(memberDetails.getAccountRole());
    } else if (id == R.id.remove_member_btn) {
      presenter.reportRemoveMemberClick();
      // 点击移出成员
      if (this.activity == null || this.activity.isFinishing()) {
        return;
      }
      final String title;
      final String message;
      final FamilyMemStatusBean memberBean = presenter.memberStatus;
      // There are four cases. With cloud space in use, the title and message both name the remark,
      // or without a remark the generic title is used with a message filled with the generic
      // others text. Without cloud space the message is empty and only the title depends on the
      // remark. A null memberStatus counts as no cloud space.
      if (memberBean != null && memberBean.isCloudSpaceUsed()) {
        if (!TextUtils.isEmpty(memberDetails.getAccountRemark())) {
          title = String.format(
              this.activity.getString(R.string.remove_family_tips), memberDetails.getAccountRemark());
          message = String.format(
              this.activity.getString(R.string.remove_family_msg), memberDetails.getAccountRemark());
        } else {
          title = this.activity.getString(R.string.remove_family_title);
          message = String.format(
              this.activity.getString(R.string.remove_family_msg),
              this.activity.getString(R.string.remove_family_msg_others));
        }
      } else {
        if (!TextUtils.isEmpty(memberDetails.getAccountRemark())) {
          title = String.format(
              this.activity.getString(R.string.remove_family_tips), memberDetails.getAccountRemark());
        } else {
          title = this.activity.getString(R.string.remove_family_title);
        }
        message = "";
      }
      final String leftBtn = this.activity.getString(R.string.remove_member);
      final String rightBtn = this.activity.getString(R.string.cancel_btn);

      // The left button removes the member through ChildSpaceRefreshListener; the right one
      // cancels.
      DialogHelper.showCustomDialog(activity, activity.getSupportFragmentManager(),
              "RemoveMemDialog", title, null, message, leftBtn, rightBtn, 2)
          .callback = new ChildSpaceRefreshListener(this);
    }
  }

  @Override
  public final void setGuardPermissionChecked(final boolean checked) {
    // This does nothing when the switch is not a VLoadingMoveBoolButton, matching the checks in
    // initViews and bindDetails.
    if (guardPermissionItem.getSwitchView() instanceof VLoadingMoveBoolButton) {
      ((VLoadingMoveBoolButton) guardPermissionItem.getSwitchView()).setChecked(checked);
    }
  }
}
