/*
 * Binds a followed member row: avatar, name, a status line, the arrow and an action button. The
 * member's authType chooses their state, and for type 1 so does isAuthorized. Every branch sets
 * the status text and the visibility of the arrow and the button. The button click goes to
 * MyFollowStopClickListener along with the authType, and the arrow click goes to
 * MyFollowItemClickListener.
 */
package app.family.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LoginStateHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import compat.ContextHelper;
import familyitem.AuthMemberItem;
import viewholder.BaseViewHolder;

/**
 * 已关注列表item
 */
public final class MyFollowItemViewHolder extends BaseViewHolder {

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView statusView;
    public ImageView arrowView;
    public VButton actionButton;
    /**
     * Follow tab presenter read by both click listeners. While it is null, their clicks do
     * nothing.
     */
    public MyFollowTabFragmentPresenter presenter;

    public MyFollowItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindViewData(Object item) {
        AuthMemberItem member = (AuthMemberItem) item;
        // A null member binds nothing and leaves the row as it was.
        if (member != null) {
            String avatarUrl = member.memberAvatar;
            // With an empty or null URL, Glide's clear first cancels any pending load into this
            // view. A request started for an earlier member therefore cannot later replace the
            // default avatar.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ((RequestBuilder) ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatarUrl))
                        .error(R.drawable.account_avatar))
                        .into(avatarView);
            } else {
                Glide.with(avatarView).clear(avatarView);
                avatarView.setImageResource(R.drawable.account_avatar);
            }
            nameView.setText(member.memberName);
            ImageView imageView = this.arrowView;
            TextView textView = this.statusView;
            VButton button = this.actionButton;
            // authType 1 splits on isAuthorized. Types 2, 3, 4 and 11 each have their own branch.
            // Any other value clears the status text, shows the arrow and hides the button.
            int i = member.authType;
            if (i != 1) {
                switch (i) {
                    case 2:
                        imageView.setVisibility(View.GONE);
                        // 超过24小时按天显示（最多7天），否则按小时显示（至少1小时）
                        String outTimeTips = "";
                        try {
                            int hours = Integer.parseInt(member.authText);
                            if (hours > 24) {
                                // For example, 50 hours gives ceil(50 / 24) = 3 days, and 200
                                // gives ceil(8.33) = 9, capped to 7. Exactly 24 stays in the hour
                                // branch as 24 hours, and 0 or a negative value shows 1 hour.
                                int days = Math.min((int) Math.ceil(hours * 1.0 / 24.0), 7);
                                // The plural form is picked by the same count that fills the
                                // pattern, so the wording agrees with the number.
                                outTimeTips = String.format(BaseLib.getContext().getResources()
                                        .getQuantityString(R.plurals.follow_out_time_tips, days), days);
                            } else {
                                int hourCount = Math.max(1, hours);
                                outTimeTips = String.format(BaseLib.getContext().getResources()
                                        .getQuantityString(R.plurals.follow_out_time_hour_tips, hourCount), hourCount);
                            }
                        } catch (Exception ignored) {
                        }
                        // If authText was null or not numeric, parsing threw and outTimeTips is
                        // still empty. The status line then shows nothing, while the resend button
                        // stays visible.
                        textView.setText(outTimeTips);
                        textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.account_subtitle_text_color));
                        button.setVisibility(View.VISIBLE);
                        button.setText(BaseLib.getContext().getResources().getString(R.string.resend_request));
                        button.setStrokeColor(ContextHelper.ColorApi.getColor(button.getContext(), R.color.vivo_theme_blue_color_os11));
                        break;
                    case 3:
                        imageView.setVisibility(View.VISIBLE);
                        textView.setText(BaseLib.getContext().getResources().getString(R.string.follow_refuse_tips));
                        textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.text_color_F85757));
                        button.setVisibility(View.VISIBLE);
                        button.setText(BaseLib.getContext().getResources().getString(R.string.resend_request));
                        button.setStrokeColor(ContextHelper.ColorApi.getColor(button.getContext(), R.color.vivo_theme_blue_color_os11));
                        break;
                    case 4:
                        imageView.setVisibility(View.VISIBLE);
                        String tips = BaseLib.getContext().getResources().getString(R.string.follow_stop_tips);
                        String time = "";
                        try {
                            // authText is parsed as a long and formatted as yyyy-MM-dd. If that
                            // fails, time stays empty and the stop tip is filled with an empty
                            // string.
                            time = LoginStateHelpers.formatTimeWith(Long.parseLong(member.authText), "yyyy-MM-dd");
                        } catch (Exception ignored) {
                        }
                        textView.setText(String.format(tips, time));
                        textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.text_color_F85757));
                        button.setVisibility(View.GONE);
                        break;
                    case 11:
                        imageView.setVisibility(View.VISIBLE);
                        textView.setText(BaseLib.getContext().getResources().getString(R.string.follow_has_out_time_tips));
                        textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.text_color_F85757));
                        button.setVisibility(View.VISIBLE);
                        button.setText(BaseLib.getContext().getResources().getString(R.string.resend_request));
                        button.setStrokeColor(ContextHelper.ColorApi.getColor(button.getContext(), R.color.vivo_theme_blue_color_os11));
                        break;
                    default:
                        textView.setText("");
                        imageView.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        break;
                }
            } else if (member.isAuthorized) {
                textView.setText(R.string.follow_stop_attention_child_tips);
                textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.account_subtitle_text_color));
                imageView.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            } else {
                textView.setText(R.string.has_followed);
                textView.setTextColor(ContextHelper.ColorApi.getColor(textView.getContext(), R.color.account_subtitle_text_color));
                imageView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText(BaseLib.getContext().getResources().getString(R.string.follow_stop_attention_btn));
            }
            // Both listeners are rebuilt on every bind so they carry this member and its authType.
            // The button listener is attached even when the button is hidden.
            button.setOnClickListener(new MyFollowStopClickListener(this, i, member));
            imageView.setOnClickListener(new MyFollowItemClickListener(this, member));
        }
    }
}
