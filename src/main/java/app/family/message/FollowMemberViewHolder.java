/*
 * Shows one followed member: an avatar, a name, and a status badge chosen by the member's
 * authType, plus three click targets. The static handleFollowClick, reached through the name's
 * listener, opens the member's detail screen when the activity's network check passes, and then
 * reports the click. It reads the presenter field, which the constructor does not set; while that
 * field is null, name clicks do nothing.
 */
package app.family.message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

import viewholder.BaseViewHolder;
import familyitem.AuthMemberItem;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

public final class FollowMemberViewHolder extends BaseViewHolder {
    /**
     * Must be assigned from outside before clicks are handled.
     */
    public SecurityEventListPresenter presenter;

    public TextView contentText;
    public ImageView avatarView;
    public RelativeLayout container;
    public TextView statusText;
    public VButton actionButton;
    public ImageView statusIcon;

    /**
     * Returns at once if either the presenter or the member is null.
     */
    public static void handleFollowClick(FollowMemberViewHolder holder, AuthMemberItem authMemberItem) {
        SecurityEventListPresenter presenter = holder.presenter;
        if (presenter == null || authMemberItem == null) {
            return;
        }
        SecurityEventListActivity activity = presenter.activity;
        if (activity != null) {
            // The network check gates only the launch; the report below does not depend on it.
            if (activity.checkNetworkShowDialog()) {
                boolean fromExternalApp = activity.fromExternalApp;
                String organizeAccount = activity.organizeAccount;
                String organizeNickname = activity.organizeNickname;
                FamilyMemberDetailsActivity.launch(
                        activity,
                        -1,
                        fromExternalApp,
                        authMemberItem.memberId,
                        organizeAccount,
                        organizeNickname);
            }
        }

        // The report is sent, with the activity's common parameters, whenever the activity exists,
        // even when the network check blocked the launch.
        BaseDialogActivity baseDialogActivity = presenter.activity;
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();
            // null checks on the report singleton and helper
            ReportSingleton.getInstance()
                    .getClass();
            ReportConstants constants = ReportConstants.SECURITY_EVENT_LIST_FOLLOW_MEMBER_CLICK;
            ReportHelper reportHelper = presenter.reportHelper;
            reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }

    @Override
    public final void bind(Object object) {
        AuthMemberItem authMemberItem = (AuthMemberItem) object;
        if (authMemberItem == null) {
            return;
        }

        String memberAvatar = authMemberItem.memberAvatar;
        ImageView imageView = this.avatarView;
        // When the URL is empty, any Glide request still pending on the view is cleared, so a load
        // started for a previous member cannot replace the default avatar.
        if (!TextUtils.isEmpty(memberAvatar)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(memberAvatar)).into(imageView);
        } else {
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.account_default_avatar);
        }

        int authType = authMemberItem.authType;
        RelativeLayout relativeLayout = this.container;
        TextView textView = this.statusText;
        ImageView imageView2 = this.statusIcon;
        VButton vButton = this.actionButton;
        // Every branch sets the background, icon, text, text color and button visibility, so
        // nothing carries over from a recycled member. Type 1 drops the background and hides the
        // action button with INVISIBLE, which keeps its space; the other types keep the button
        // visible.
        if (authType == 1) {
            relativeLayout.setBackground(null);
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.drawable.has_followed);
            textView.setText(BaseLib.getContext().getString(R.string.has_followed));
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(BaseLib.getContext(), R.color.text_color_2EC9AC));
            vButton.setVisibility(View.INVISIBLE);
        } else if (authType == 2) {
            relativeLayout.setBackgroundResource(R.drawable.yellow_circle_relative_layout);
            imageView2.setImageResource(R.drawable.my_follow_expired);
            imageView2.setVisibility(View.VISIBLE);
            textView.setText(BaseLib.getContext().getString(R.string.wait_auth));
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(BaseLib.getContext(), R.color.my_follow_yellow_circle_color));
            vButton.setVisibility(View.VISIBLE);
        } else if (authType == 3) {
            relativeLayout.setBackground(BaseLib.getContext().getDrawable(R.drawable.red_circle_relative_layout));
            imageView2.setImageResource(R.drawable.my_follow_refuse);
            imageView2.setVisibility(View.VISIBLE);
            textView.setText(BaseLib.getContext().getString(R.string.has_refused));
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(BaseLib.getContext(), R.color.text_color_FF3636));
            vButton.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.yellow_circle_relative_layout);
            imageView2.setImageResource(R.drawable.my_follow_expired);
            imageView2.setVisibility(View.VISIBLE);
            textView.setText(BaseLib.getContext().getString(R.string.request_has_expired));
            textView.setTextColor(compat.ContextHelper.ColorResolver.getColor(BaseLib.getContext(), R.color.text_color_F88138));
            vButton.setVisibility(View.VISIBLE);
        }

        String memberName = authMemberItem.memberName;
        // A null or empty name clears contentText.
        if (!TextUtils.isEmpty(memberName)) {
            this.contentText.setText((CharSequence) memberName);
        } else {
            this.contentText.setText("");
        }

        // Listeners are rebuilt on each bind so they hold the member now shown; only the name's
        // listener leads to handleFollowClick.
        vButton.setOnClickListener(new ResendFollowClickListener(this, authMemberItem));
        imageView.setOnClickListener(new ActionClickListener(this, authMemberItem));
        this.contentText.setOnClickListener(new FollowMemberClickListener(this, authMemberItem));
    }

    public FollowMemberViewHolder(View view) {
        super(view);
    }
}
