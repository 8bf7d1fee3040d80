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
import java.util.Locale;

/**
 * Page for displaying other family member details.
 * <p>
 * Shows nickname, remark, and role. Has limited editing capabilities
 * (only remark and nickname are tap-editable).
 */
public final class FamilyOtherDetailsPage extends FamilyDetailsBasePage {

    // Views
    public CircleImageView familyAvatarOtherView;
    public TextView nicknameView;
    public TextView otherAccountNameView;
    public TextView otherRemarkNameView;
    public VListContent remarkItem;
    public VListContent roleItem;

    public FamilyOtherDetailsPage(FamilyMemberDetailsActivity activity) {
        super(activity);
    }

    // ────────── Layout ──────────

    @Override
    public final int getLayoutId() {
        return R.layout.view_family_details_family_other;
    }

    @Override
    public final void initViews() {
        // Unlike the child page, the remark text view gets no listener here. Only the remark item
        // and the nickname line are wired.
        super.initViews();
        familyAvatarOtherView = rootView.findViewById(R.id.iv_member_avatar);
        otherRemarkNameView = rootView.findViewById(R.id.tv_remark);
        FunctionUtils.setTextWeight(otherRemarkNameView, 50);

        nicknameView = rootView.findViewById(R.id.tv_member_nickname);
        otherAccountNameView = rootView.findViewById(R.id.tv_account_name);
        remarkItem = rootView.findViewById(R.id.remark_item);
        roleItem = rootView.findViewById(R.id.role_item);

        remarkItem.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }

    // ────────── Data binding ──────────

    /**
     * Populate all views with the provided {@link FamilyMemDetailsRspBean} data.
     *
     * @param detailsBean the member details from the server
     */
    @Override
    public final void bindData(FamilyMemDetailsRspBean detailsBean) {
        // Unlike the other pages, this one stores neither bigAvatar nor currentUserRole.
        this.memberDetails = detailsBean;
        String avatarUrl = detailsBean.getAvatarUrl();

        // An empty or null URL starts no load, so the view keeps its current image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl)).into(familyAvatarOtherView);
        }

        // A remark takes the headline and the nickname becomes a secondary line. Without a remark
        // the nickname takes the headline. remarkItem's summary shows the remark, or is cleared.
        if (!TextUtils.isEmpty(detailsBean.getAccountRemark())) {
            otherRemarkNameView.setText(detailsBean.getAccountRemark());
            remarkItem.setSummary(detailsBean.getAccountRemark());
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(BaseLib.getContext().getString(
                    R.string.family_details_nickname, detailsBean.getNickname()));
        } else {
            nicknameView.setVisibility(View.GONE);
            otherRemarkNameView.setText(detailsBean.getNickname());
            remarkItem.setSummary("");
        }

        otherAccountNameView.setText(BaseLib.getContext().getString(
                R.string.vivo_account_name, detailsBean.getAccount()));
        String accountDescription = detailsBean.getAccount();
        // Same markup as the other pages. For example, "ab12" becomes "[h1]ab[n1]12", and runs of
        // a single character stay unchanged.
        if (!TextUtils.isEmpty(accountDescription)) {
            // Screen-reader markers around letter runs and digit runs of the account name
            String digitMarker = Locale.ENGLISH.getLanguage().equals(
                    androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage()) ? "[n3]" : "[n1]";
            try {
                accountDescription = accountDescription.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                        .replaceAll("([0-9]{2,})", digitMarker.concat("$1"));
            } catch (Exception ignored) {
                // keep the plain account name
            }
        }
        otherAccountNameView.setContentDescription(
                String.format(BaseLib.getContext().getString(R.string.vivo_account_title))
                        + accountDescription);

        // Only role is shown besides the remark. There are no birthday, gender or edit listeners
        // here.
        roleItem.setSummary(getRoleText(detailsBean.getAccountRole()));

        ArrayList<VListContent> items = new ArrayList<>();
        items.add(remarkItem);
        items.add(roleItem);
        applyItemStyles(items);
    }

    // ────────── Click handler ──────────

    @Override
    public final void onClick(View view) {
        // Both paths pass 4 to showRemarkDialog, where the child page passes 3. Other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_remark:
            case R.id.tv_member_nickname:
                presenter.reportMemberNickRemarkAreaClick();
                showRemarkDialog(4);
                break;
            case R.id.remark_item:
                presenter.reportMemberRemarkItemClick();
                showRemarkDialog(4);
                break;
        }
    }
}
