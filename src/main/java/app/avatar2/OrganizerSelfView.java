/*
 * Detail page the organizer sees for their own membership. initViews finds the avatar, nickname,
 * account and role views and gives the release button a ReleaseGroupClickListener. bindDetails
 * fills those views and stores memberDetails, and onActivityResult closes the page after the
 * verify screen succeeds. exitDialog is shared: ReleaseGroupClickListener assigns it and
 * ExitDialogCallback dismisses it.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;

import java.util.Locale;

/** 创建者查看自己视图 */
public final class OrganizerSelfView extends FamilyDetailsBasePage {
  public CircleImageView avatarView;
  public TextView nicknameView;
  public TextView accountNameView;
  public VListContent roleItem;
  public VButton releaseGroupButton;

  // 解散家庭时家庭中有小孩的提示dialog
  public CommonDialog exitDialog;

  public OrganizerSelfView(final FamilyMemberDetailsActivity activity) {
    super(activity);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.view_family_details_organizer_self;
  }

  @Override
  public final void initViews() {
    super.initViews();
    avatarView = rootView.findViewById(R.id.iv_member_avatar);
    nicknameView = rootView.findViewById(R.id.tv_member_nickname);
    FunctionUtils.setTextWeight(nicknameView, 50);
    accountNameView = rootView.findViewById(R.id.tv_account_name);
    roleItem = rootView.findViewById(R.id.role_item);
    releaseGroupButton = rootView.findViewById(R.id.release_group_btn);

    FunctionUtils.setupButtonLayout(activity, releaseGroupButton);

    // The listener reads memberDetails and presenter when clicked, so bindDetails must have run
    // before the button is pressed.
    releaseGroupButton.setOnClickListener(new ReleaseGroupClickListener(this));
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 11 matches the code ReleaseGroupClickListener uses to open the verify screen.
    // On RESULT_OK the result is passed to the activity before the page finishes; any other result
    // leaves the page open.
    if (requestCode == 11
        && resultCode == Activity.RESULT_OK) {
      if (activity != null) {
        activity.setResult(Activity.RESULT_OK);
      }
      finish();
    }
  }

  @Override
  public final void bindDetails(final FamilyMemDetailsRspBean memberDetails) {
    this.memberDetails = memberDetails;
    final String avatarUrl = memberDetails.getAvatarUrl();
    if (!TextUtils.isEmpty(avatarUrl)) {
      ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl)).into(avatarView);
    }

    // A one-member group hides both the release button and the role row. Nothing here shows them
    // again, so a later bind with a larger group keeps them hidden.
    if (memberDetails.getOneMemberGroup() == 1) {
      releaseGroupButton.setVisibility(View.GONE);
      roleItem.setVisibility(View.GONE);
    }

    // The nickname with the me suffix is set both as text and as the content description of the
    // enclosing row, so the row's spoken label matches what is shown.
    nicknameView.setText(memberDetails.getNickname()
        + BaseLib.getContext().getString(R.string.family_me));
    rootView.findViewById(R.id.ll_member_nickname).setContentDescription(
        memberDetails.getNickname() + BaseLib.getContext().getString(R.string.family_me));

    accountNameView.setText(BaseLib.getContext().getString(R.string.vivo_account_name,
        memberDetails.getAccount()));
    // 为读屏拼接账号，字母和数字分组朗读
    String account = memberDetails.getAccount();
    if (!TextUtils.isEmpty(account)) {
      // Same tagging as the other detail views: letter runs of two or more get "[h1]", and digit
      // runs of two or more get "[n3]" under an English system language or "[n1]" otherwise.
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

    // 上报页面显示埋点
    presenter.requestBusinessStatus("3", memberDetails.getGroupId(), memberDetails.getOpenid());
  }
}
