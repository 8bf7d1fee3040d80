/*
 * Shows the signed-in user's own entry on a family group details page. bindViews looks up the
 * avatar, nickname, account name, role item and exit button, and wires the exit button to a
 * LogoutClickListener. bindData must run after it, since it writes into those views. bindData
 * fills the views from the member details, builds screen-reader descriptions, lists the role item
 * and asks the presenter for this member's business status in the group.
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
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.Locale;

public final class FamilySelfDetailsHolder extends FamilyDetailsBasePage {

    public CircleImageView avatarView;

    public TextView nicknameView;

    public TextView accountNameView;

    public VListContent roleItemView;

    public VButton exitGroupButton;

    public FamilySelfDetailsHolder(FamilyMemberDetailsActivity activity) {
        super(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.view_family_details_family_self;
    }

    @Override
    public final void bindViews() {
        // Base binding runs before the lookups below, which all read rootView.
        super.bindViews();
        avatarView = rootView.findViewById(R.id.iv_member_avatar);
        nicknameView = rootView.findViewById(R.id.tv_member_nickname);
        FunctionUtils.setTextWeight(nicknameView, 50);
        accountNameView = rootView.findViewById(R.id.tv_account_name);
        roleItemView = rootView.findViewById(R.id.role_item);

        exitGroupButton = rootView.findViewById(R.id.exit_group_btn);
        FunctionUtils.setupButtonLayout(activity, exitGroupButton);

        exitGroupButton.setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    public final void bindData(FamilyMemDetailsRspBean bean) {
        this.memberDetails = bean;

        String avatar = bean.getAvatarUrl();
        // No image request is made for an empty avatar URL, so the view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(avatar)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatar)).into(avatarView);
        }

        nicknameView.setText(bean.getNickname());
        // The nickname row's description is the nickname followed by the family_me string, so the
        // row is read out as the user's own entry.
        rootView.findViewById(R.id.ll_member_nickname).setContentDescription(bean.getNickname() + BaseLib.getContext().getString(com.evmerel.account.R.string.family_me));
        accountNameView.setText(BaseLib.getContext().getString(R.string.vivo_account_name, bean.getAccount()));
        View view = accountNameView;
        // The account description starts with the account title string, and the tagged account
        // name is appended after it.
        StringBuilder builder = new StringBuilder()
                .append(String.format(BaseLib.getContext().getString(R.string.vivo_account_title)));
        String account = bean.getAccount();
        if (!TextUtils.isEmpty(account)) {
            // Reading tags for the screen reader: [h1] before letter runs, [n1]/[n3] before digit runs
            String numberTag = Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())
                    ? "[n3]" : "[n1]";
            // account is reassigned only after both replacements finish, so if either throws, the
            // untagged name is used. Example with a non-English system language: "ab12c3" becomes
            // "[h1]ab[n1]12c3". Runs shorter than two characters, like "c" and "3", get no tag.
            try {
                account = account.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberTag.concat("$1"));
            } catch (Exception e) {
                // the account name is read without tags
            }
        }
        view.setContentDescription(builder.append(account).toString());
        // The role summary comes from the shared role-text lookup on the base class.
        roleItemView.setSummary(FamilyDetailsBasePage.getRoleText(bean.getAccountRole()));

        ArrayList<VListContent> list = new ArrayList<>();
        list.add(roleItemView);
        // Only the role item is handed to the list setup.
        setListItems(list);
        // Issued at the end of binding, once memberDetails has been set.
        presenter.requestBusinessStatus("1", bean.getGroupId(), bean.getOpenid());
    }
}
