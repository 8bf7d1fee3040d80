/*
 * Shows a member's detail page: initViews finds the avatar, remark, nickname and account views and
 * four list items, bindDetails fills them from a FamilyMemDetailsRspBean and stores it in
 * memberDetails, and onClick opens the remark dialog using that stored role. bindDetails therefore
 * has to run before the title, nickname or remark item is clicked.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 看kid-其他类型视图 */
public final class ChildOtherDetailsView extends FamilyDetailsBasePage {
  public CircleImageView avatarView;
  public TextView remarkView;
  public TextView nicknameView;
  public TextView accountNameView;
  public VListContent remarkItem;
  public VListContent roleItem;
  public VListContent birthdayItem;
  public VListContent sexItem;

  public ChildOtherDetailsView(final FamilyMemberDetailsActivity activity) {
    super(activity);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.view_family_details_child_other;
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
    birthdayItem = rootView.findViewById(R.id.birthday_item);
    sexItem = rootView.findViewById(R.id.sex_item);

    // Only these three views get this page as listener, so the role, birthday and sex rows are not
    // clickable from here.
    remarkView.setOnClickListener(this);
    remarkItem.setOnClickListener(this);
    nicknameView.setOnClickListener(this);
  }

  @Override
  public final void bindDetails(final FamilyMemDetailsRspBean memberDetails) {
    this.memberDetails = memberDetails;
    final String imgUrl = memberDetails.getAvatarUrl();
    if (!TextUtils.isEmpty(imgUrl)) {
      ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(imgUrl)).into(avatarView);
    }

    // With a remark, the remark becomes the title and item summary and the nickname moves to a
    // second line. Without one, the nickname is the title, that line is hidden and the summary is
    // cleared, so rebinding leaves no stale remark.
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
      // The tag is "[n3]" when the system language equals English's and "[n1]" otherwise. It goes
      // before each run of two or more digits, and "[h1]" goes before each run of two or more
      // letters. For example "ab12c" outside English becomes "[h1]ab[n1]12c"; the lone c and the 1
      // inside "[h1]" are too short to match.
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

    // Birthday and sex are made visible only for role 2, and an empty birthday shows as the
    // not-set text. For other roles these rows keep the layout's visibility, though all four items
    // still go into the group below.
    if (this.memberDetails.getAccountRole() == 2) {
      birthdayItem.setVisibility(View.VISIBLE);
      sexItem.setVisibility(View.VISIBLE);
      sexItem.setSummary(formatGender(memberDetails.getGender()));
      if (TextUtils.isEmpty(memberDetails.getBirthday())) {
        birthdayItem.setSummary(BaseLib.getContext().getString(R.string.family_no_set));
      } else {
        birthdayItem.setSummary(memberDetails.getBirthday());
      }
    }
    final List<VListContent> items = new ArrayList<>();
    items.add(remarkItem);
    items.add(roleItem);
    items.add(birthdayItem);
    items.add(sexItem);
    setListItemGroup(items);
  }

  @Override
  public final void onClick(final View view) {
    final int id = view.getId();
    if (id == R.id.tv_remark || id == R.id.tv_member_nickname) {
      // 点击备注的textview
      presenter.reportMemberNickRemarkAreaClick();
      // Role 2 opens the dialog with 2 and any other role with 1; the remark item branch uses the
      // same choice.
      showRemarkDialog(memberDetails.getAccountRole() == 2 ? 2 : 1);
    } else if (id == R.id.remark_item) {
      // 点击备注的列表
      presenter.reportMemberRemarkItemClick();
      showRemarkDialog(memberDetails.getAccountRole() == 2 ? 2 : 1);
    }
  }
}
