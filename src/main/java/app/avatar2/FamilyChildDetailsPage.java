/*
 * Shows a child member of the family group and lets a guard edit it. initViews looks up the views
 * and attaches this page and the small listener classes to them, so it must run before bindData
 * writes to those views. bindData fills the header, account line and list items from the server
 * bean, and stores memberDetails, bigAvatar and currentUserRole; the listeners read these back at
 * tap time. Whether the viewer is a guard (getCurrentIsGuard() == 1) decides which items are
 * editable and which actions show, and the kid space items also depend on device support, the
 * login package and the presenter's spaceId check. onActivityResult reacts to returning screens by
 * re-requesting details or finishing.
 */
package app.avatar2;

import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import account.login.helper.LoginUtils;
import app.report.ReportHelper;

/**
 * Page for displaying kid (child) family member details.
 * <p>
 * Shows nickname, remark, role, gender, birthday, guard status,
 * and offers actions like removing the member, entering/deleting kid space.
 *
 * <h3>Kid space visibility logic</h3>
 * <ul>
 *   <li>Kid space items are only considered for a guard, when kid space is supported
 *       and the login package is not com.vivo.familycare</li>
 *   <li>If KS opened &rarr; hide KS items, hide KS tip</li>
 *   <li>If not opened &rarr; show enter KS, show delete KS, show KS tip</li>
 * </ul>
 */
public final class FamilyChildDetailsPage extends FamilyDetailsBasePage {
    public VListContent birthdayItem;
    public VButton removeMemberBtn;
    public VListContent roleItem;
    public VListContent sexItem;
    /**
     * spaceInItem and spaceDeleteItem are always shown together or hidden together by bindData.
     */
    public VListContent spaceDeleteItem;
    public VListContent spaceInItem;
    public VListContent remarkItem;
    public VListContent guideRequestItem;

    // Views
    public CircleImageView avatarView;
    /**
     * bindData only ever sets this tip view to VISIBLE or INVISIBLE, never GONE, so it keeps its
     * place in the layout.
     */
    public ClickableTextView changeKidSpaceView;
    public TextView accountNameView;
    public TextView nicknameView;
    public TextView remarkView;
    /**
     * Tap target for the random avatar picker; bindData shows it only when the viewer is a guard.
     */
    public ViewGroup randomAvatarGroup;

    public FamilyChildDetailsPage(FamilyMemberDetailsActivity activity) {
        super(activity);
    }

    // ────────── Layout ──────────

    @Override
    public final int getLayoutId() {
        return R.layout.view_family_details_family_child;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // These lookups run after the base initViews. Every later binding and listener in this
        // class works through the fields set here.
        avatarView = rootView.findViewById(R.id.iv_member_avatar);
        remarkView = rootView.findViewById(R.id.tv_remark);
        FunctionUtils.setTextWeight(remarkView, 50);

        nicknameView = rootView.findViewById(R.id.tv_member_nickname);
        accountNameView = rootView.findViewById(R.id.tv_account_name);
        randomAvatarGroup = rootView.findViewById(R.id.random_avatar_mantle);
        remarkItem = rootView.findViewById(R.id.remark_item);
        roleItem = rootView.findViewById(R.id.role_item);
        sexItem = rootView.findViewById(R.id.sex_item);
        birthdayItem = rootView.findViewById(R.id.birthday_item);
        spaceInItem = rootView.findViewById(R.id.space_in_item);
        spaceDeleteItem = rootView.findViewById(R.id.space_dele_item);
        guideRequestItem = rootView.findViewById(R.id.guide_request_item);
        removeMemberBtn = rootView.findViewById(R.id.remove_member_btn);
        changeKidSpaceView = rootView.findViewById(R.id.tv_change_kid_space);

        // The page itself handles taps on the remark text, the remark item and the nickname.
        // onClick routes all three to showRemarkDialog(3).
        remarkView.setOnClickListener(this);
        remarkItem.setOnClickListener(this);
        nicknameView.setOnClickListener(this);

        FunctionUtils.setupButtonLayout(activity, removeMemberBtn);
        // Each listener below keeps a reference to this page and reads its state only when tapped,
        // so it uses whatever the latest bindData stored.
        removeMemberBtn.setOnClickListener(new RemoveMemberClickListener(this));
        guideRequestItem.setOnClickListener(new RequestGuardClickListener(this));
        spaceInItem.setOnClickListener(new EnterKidSpaceClickListener(this));
        spaceDeleteItem.setOnClickListener(new DeleteKidSpaceClickListener(this));
        randomAvatarGroup.setOnClickListener(new RandomAvatarClickListener(this));
        changeKidSpaceView.setOnClickListener(new KidSpaceTipClickListener(this));
    }

    // ────────── Activity results ──────────

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four request codes are handled, each only on RESULT_OK. Any other code or
        // result does nothing beyond the base class.
        switch (requestCode) {
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    // Re-requests the same member's details by openid. This relies on
                    // memberDetails being set by an earlier bindData.
                    presenter.requestMemberDetails(memberDetails.getOpenid());
                }
                break;
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    // Result 101 is set on the activity before it finishes, so the caller receives
                    // that code rather than the default.
                    activity.setResult(101);
                    finish();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 203:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.requestMemberDetails(memberDetails.getOpenid());
                    // Besides refreshing the details, this broadcasts an account info change
                    // tagged "familyAvatar".
                    AccountInfoUpdateBroadCast.notifyAccountInfoChange("familyAvatar");
                }
                break;
        }
    }

    // ────────── Guard request ──────────

    /**
     * Show a dialog to request guard permission for a registered child.
     * <p>
     * Called when the user taps the guide-request item.
     */
    @Override
    public final void showRequestGuardDialog() {
        // Returns before reporting when there is no activity or it is finishing, so no show event
        // is sent for a dialog that never appears.
        if (activity == null || activity.isFinishing()) return;
        FamilyDetailsBasePage pageRef = presenter.page;
        if (pageRef != null) {
            HashMap<String, String> params = pageRef.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.APPLY_FOR_CHILD_GUARD_DIALOG_SHOW, params);
        }

        String title = activity.getString(R.string.request_child_protect);
        // The nickname and the account fill the two placeholders in that order.
        String content = String.format(
                activity.getString(R.string.request_kid_guard_tips), memberDetails.getNickname(), memberDetails.getAccount());
        String confirm = activity.getString(R.string.request_permission);
        String cancel = activity.getString(R.string.request_kid_guard_cancel_btn);

        // Title, content, confirm text with its callback, and cancel text with a null listener are
        // passed to the builder in that order, and then the built dialog is shown.
        com.torviria.widget.dialog.k_2 dialogBuilder = new com.torviria.widget.dialog.k_2(activity, -2);
        dialogBuilder.I(title);
        dialogBuilder.L(content);
        dialogBuilder.G(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button leads to the presenter's applyChildControl; the cancel
                // text is paired with no listener.
                presenter.applyChildControl();
            }
        });
        dialogBuilder.E(cancel, null);
        dialogBuilder.a().show();
    }

    // ────────── Data binding ──────────

    /**
     * Populate all views with the provided {@link FamilyMemDetailsRspBean} data.
     *
     * @param detailsBean the member details from the server
     */
    @Override
    public final void bindData(FamilyMemDetailsRspBean detailsBean) {
        // The fields read later by the listeners and dialogs are stored before any view work.
        this.memberDetails = detailsBean;
        String avatarUrl = detailsBean.getAvatarUrl();
        this.bigAvatar = detailsBean.getBigAvatar();
        this.currentUserRole = detailsBean.getCurrentUserRole();

        // With a null or empty avatar URL no image request is made, and the avatar view is left as
        // it was.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl)).into(avatarView);
        }

        // With a remark, the remark is the headline and the nickname becomes a secondary line.
        // Without one, the nickname takes the headline. remarkItem's summary shows the remark, or
        // is cleared when there is none.
        if (!TextUtils.isEmpty(detailsBean.getAccountRemark())) {
            remarkView.setText(detailsBean.getAccountRemark());
            remarkItem.setSummary(detailsBean.getAccountRemark());
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(BaseLib.getContext().getString(
                    R.string.family_details_nickname, detailsBean.getNickname()));
        } else {
            nicknameView.setVisibility(View.GONE);
            remarkView.setText(detailsBean.getNickname());
            remarkItem.setSummary("");
        }

        accountNameView.setText(BaseLib.getContext().getString(
                R.string.vivo_account_name, detailsBean.getAccount()));
        // The visible account line and its content description are built separately. The
        // description starts from the raw account and gets markers only when the account is
        // non-empty.
        String accountDescription = detailsBean.getAccount();
        if (!TextUtils.isEmpty(accountDescription)) {
            // Screen-reader markers around letter runs and digit runs of the account name
            String digitMarker = Locale.ENGLISH.getLanguage().equals(
                    androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
            try {
                // Only runs of two or more letters or digits are marked. For example, "ab12c3" in
                // a non-English locale becomes "[h1]ab12c3" and then "[h1]ab[n1]12c3", while the
                // single "c" and "3" stay unmarked. The "[h1]" from the first pass has a single
                // digit, so the digit pattern never matches inside it.
                accountDescription = accountDescription.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                        .replaceAll("([0-9]{2,})", digitMarker.concat("$1"));
            } catch (Exception ignored) {
                // keep the plain account name
            }
        }
        // The description is the account title string followed directly by the possibly marked
        // account, with no separator.
        accountNameView.setContentDescription(
                String.format(BaseLib.getContext().getString(R.string.vivo_account_title))
                        + accountDescription);

        // Role and gender summaries come from the base class's getRoleText and getGenderText. An
        // empty birthday shows the not-set string instead.
        roleItem.setSummary(getRoleText(detailsBean.getAccountRole()));
        sexItem.setSummary(getGenderText(detailsBean.getGender()));
        if (TextUtils.isEmpty(detailsBean.getBirthday())) {
            birthdayItem.setSummary(BaseLib.getContext().getString(R.string.family_no_set));
        } else {
            birthdayItem.setSummary(detailsBean.getBirthday());
        }

        // If guard, make birthday, sex and role items editable
        if (detailsBean.getCurrentIsGuard() == 1) {
            // Only for a guard do these three items switch to widget type 2 and get dialog
            // listeners. Each listener reads memberDetails at tap time, so the gender and role
            // passed are those of the latest bind.
            birthdayItem.setWidgetType(2);
            birthdayItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBirthdayDialog();
                }
            });

            sexItem.setWidgetType(2);
            sexItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGenderDialog(memberDetails.getGender());
                }
            });

            roleItem.setWidgetType(2);
            roleItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRoleDialog(memberDetails.getAccountRole());
                }
            });
        }

        // Styles go on the four detail items only after their summaries are set.
        ArrayList<VListContent> items = new ArrayList<>();
        items.add(remarkItem);
        items.add(roleItem);
        items.add(birthdayItem);
        items.add(sexItem);
        applyItemStyles(items);

        // ── Guard / non-guard logic ──
        if (detailsBean.getCurrentIsGuard() == 1) {
            // Guard: show remove-member, hide guide-request
            guideRequestItem.setVisibility(View.GONE);
            // In the guard branch, the remove button and random avatar area show, and the kid
            // space items are decided below.
            removeMemberBtn.setVisibility(View.VISIBLE);
            randomAvatarGroup.setVisibility(View.VISIBLE);

            // The kid space items need all three conditions: device support from
            // UserManagerHelper, a non-null activity, and a login package other than the one
            // excluded here.
            if (UserManagerHelper.getInstance().isChildSpaceSupported()
                    && activity != null
                    && !"com.vivo.familycare".equals(activity.loginPkgName)) {
                // When presenter.isNotChildSpace(spaceId) returns true, both kid space items end
                // up hidden and the tip becomes INVISIBLE. The enter item's title is still changed
                // first.
                if (presenter.isNotChildSpace(detailsBean.getSpaceId())) {
                    // Kid space already open — show "open space" variant
                    spaceInItem.setTitle(BaseLib.getContext().getResources()
                            .getString(R.string.family_open_kids_space));
                    spaceInItem.setVisibility(View.GONE);
                    spaceDeleteItem.setVisibility(View.GONE);
                    changeKidSpaceView.setVisibility(View.INVISIBLE);
                } else {
                    // Kid space not open — show enter / delete items
                    spaceInItem.setTitle(BaseLib.getContext().getResources()
                            .getString(R.string.family_enter_kids_space));
                    // Otherwise both items show, and the tip shows only if the base class's
                    // isKidSpaceSupported() also holds.
                    spaceInItem.setVisibility(View.VISIBLE);
                    spaceDeleteItem.setVisibility(View.VISIBLE);
                    changeKidSpaceView.setVisibility(
                            isKidSpaceSupported() ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                // KS not supported or logged in through com.vivo.familycare — hide KS items
                spaceInItem.setVisibility(View.GONE);
                spaceDeleteItem.setVisibility(View.GONE);
                changeKidSpaceView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Non-guard: hide remove-member, show guide-request
            removeMemberBtn.setVisibility(View.GONE);
            // The non-guard branch does not change changeKidSpaceView's visibility.
            guideRequestItem.setVisibility(View.VISIBLE);
            spaceInItem.setVisibility(View.GONE);
            spaceDeleteItem.setVisibility(View.GONE);
            randomAvatarGroup.setVisibility(View.GONE);
        }

        // This runs after all visibility changes above, so it is handed the three items in their
        // final state.
        ArrayList<VListContent> guestItems = new ArrayList<>();
        guestItems.add(guideRequestItem);
        guestItems.add(spaceInItem);
        guestItems.add(spaceDeleteItem);
        LoginUtils.applyVisibleCardStyles(guestItems);
    }

    // ────────── Click handler ──────────

    @Override
    public final void onClick(View view) {
        // Taps on the nickname and remark text share one report, while the remark item reports
        // separately. All three open showRemarkDialog(3), and other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_remark:
            case R.id.tv_member_nickname:
                presenter.reportMemberNickRemarkAreaClick();
                showRemarkDialog(3);
                break;
            case R.id.remark_item:
                presenter.reportMemberRemarkItemClick();
                showRemarkDialog(3);
                break;
        }
    }
}
