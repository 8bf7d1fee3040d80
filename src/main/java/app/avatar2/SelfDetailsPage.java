/*
 * Shows the signed-in user's own entry in the family group. bindData fills the avatar, nickname
 * and account line, and sets role, birthday and gender summaries without attaching edit listeners.
 * It also stores memberDetails, bigAvatar and currentUserRole for later use. The exit group and
 * kid space tip are shown only when the member's spaceId equals the current user handle from
 * UserManagerHelper. initViews wires the exit item, avatar and tip text to their listeners, and
 * onActivityResult refreshes the details after request 203 succeeds.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.Locale;

import app.switchui.CommonUtils;

/**
 * Page for displaying the current user's own family member details.
 * <p>
 * Shows role, birthday, gender, and offers quit-kids-space and
 * change-kids-space actions.
 */
public final class SelfDetailsPage extends FamilyDetailsBasePage {
    public VListContent birthdayItem;

    public com.torviria.widget.dialog.i_2 firstDialog;
    public com.torviria.widget.dialog.i_2 secondDialog;

    public VListContent roleItem;
    public VListContent sexItem;
    public VListContent spaceExitItem;

    // Views
    public CircleImageView avatarView;
    public ClickableTextView changeKidSpaceView;
    /**
     * bindData only ever sets this group to VISIBLE, and only after the spaceId check passes.
     */
    public ViewGroup exitGroup;
    public TextView accountNameView;
    public TextView nicknameView;

    public SelfDetailsPage(FamilyMemberDetailsActivity activity) {
        super(activity);
    }

    // ────────── Layout ──────────

    @Override
    public final int getLayoutId() {
        return R.layout.view_family_details_child_self;
    }

    @Override
    public final void initViews() {
        super.initViews();
        avatarView = rootView.findViewById(R.id.iv_member_avatar);
        nicknameView = rootView.findViewById(R.id.tv_member_nickname);
        // Here the nickname is the headline, and it gets the same weight of 50 that the child page
        // gives its remark text.
        FunctionUtils.setTextWeight(nicknameView, 50);

        accountNameView = rootView.findViewById(R.id.tv_account_name);
        roleItem = rootView.findViewById(R.id.role_item);
        birthdayItem = rootView.findViewById(R.id.birthday_item);
        sexItem = rootView.findViewById(R.id.sex_item);
        spaceExitItem = rootView.findViewById(R.id.space_exit_item);
        exitGroup = rootView.findViewById(R.id.exit_group);
        changeKidSpaceView = rootView.findViewById(R.id.tv_change_kid_space);

        // Unlike the child page, the avatar itself is tappable here, and the tip text gets
        // QuitClickListener.
        spaceExitItem.setOnClickListener(new QuitKidSpaceClickListener(this));
        avatarView.setOnClickListener(new ShowDetailClickListener(this));
        changeKidSpaceView.setOnClickListener(new QuitClickListener(this));
    }

    // ────────── Activity results ──────────

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 203 with RESULT_OK is handled. It refreshes this member by openid, which
        // needs memberDetails from an earlier bindData, and broadcasts a "familyAvatar" account
        // info change.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            presenter.requestMemberDetails(memberDetails.getOpenid());
            AccountInfoUpdateBroadCast.notifyAccountInfoChange("familyAvatar");
        }
    }

    // ────────── Data binding ──────────

    /**
     * Populate all views with the provided {@link FamilyMemDetailsRspBean} data.
     *
     * @param detailsBean the member details from the server
     */
    @Override
    public final void bindData(FamilyMemDetailsRspBean detailsBean) {
        // The fields read later at tap time are stored before any view is touched.
        this.memberDetails = detailsBean;
        String avatarUrl = detailsBean.getAvatarUrl();
        this.bigAvatar = detailsBean.getBigAvatar();
        this.currentUserRole = detailsBean.getCurrentUserRole();

        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl)).into(avatarView);
        }

        nicknameView.setText(detailsBean.getNickname());
        // The nickname row's description is the nickname with the family_me string appended
        // directly, with no separator.
        rootView.findViewById(R.id.ll_member_nickname).setContentDescription(
                detailsBean.getNickname() + BaseLib.getContext().getString(R.string.family_me));

        accountNameView.setText(BaseLib.getContext().getString(
                R.string.vivo_account_name, detailsBean.getAccount()));
        String accountDescription = detailsBean.getAccount();
        if (!TextUtils.isEmpty(accountDescription)) {
            // Screen-reader markers around letter runs and digit runs of the account name
            String digitMarker = Locale.ENGLISH.getLanguage().equals(
                    androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
            try {
                // For example, "x99yz" in an English locale first becomes "x99[h1]yz" and then
                // "x[n3]99[h1]yz". The lone "x" is left unmarked because each pattern needs at
                // least two characters.
                accountDescription = accountDescription.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                        .replaceAll("([0-9]{2,})", digitMarker.concat("$1"));
            } catch (Exception ignored) {
                // keep the plain account name
            }
        }
        accountNameView.setContentDescription(
                String.format(BaseLib.getContext().getString(R.string.vivo_account_title))
                        + accountDescription);

        // No edit listeners are attached to these items here, unlike the guard case of the child
        // page.
        roleItem.setSummary(getRoleText(detailsBean.getAccountRole()));
        if (TextUtils.isEmpty(detailsBean.getBirthday())) {
            birthdayItem.setSummary(BaseLib.getContext().getString(R.string.family_no_set));
        } else {
            birthdayItem.setSummary(detailsBean.getBirthday());
        }
        sexItem.setSummary(getGenderText(detailsBean.getGender()));

        ArrayList<VListContent> items = new ArrayList<>();
        items.add(roleItem);
        items.add(birthdayItem);
        items.add(sexItem);
        applyItemStyles(items);

        // Logs the two values that are compared just below.
        CommonUtils.logByMode("a", "UserManager currentUserId="
                + UserManagerHelper.getInstance().getUserHandle());
        CommonUtils.logByMode("a", "familyMemDetails spaceId="
                + detailsBean.getSpaceId());

        // The empty check runs first, so parseInt never sees an empty spaceId, but a non-empty
        // spaceId must parse as an int. Example: handle 10 with spaceId "10" shows the exit group,
        // while spaceId "11" or an empty one leaves it as it was.
        if (!TextUtils.isEmpty(detailsBean.getSpaceId())
                && UserManagerHelper.getInstance().getUserHandle()
                        == Integer.parseInt(detailsBean.getSpaceId())) {
            exitGroup.setVisibility(View.VISIBLE);
            // The tip also needs isKidSpaceSupported(). Otherwise it is set INVISIBLE and keeps
            // its space.
            changeKidSpaceView.setVisibility(isKidSpaceSupported() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
