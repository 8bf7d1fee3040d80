/*
 * Binds one guardian request card and reports the outcome of acting on it. bind loads the avatar
 * and picks the content and agree-button text by message category. It then builds an accessibility
 * description, resets the buttons and status line, applies the card shadow, and attaches new
 * refuse and approve listeners for the bound item. Those listeners call the static showResult when
 * the presenter returns a nonzero code, and showResult swaps the buttons for a status text chosen
 * by that code.
 */
package app.family.message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ShadowBackgroundDrawable;
import com.evmerel.account.feature.family.presenter.CdGuardMsgPresenter;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

import familyitem.GuardMsgItem;
import app.ui.listeners.BasePresenter;

import java.util.Locale;

public final class CdGuardMsgViewHolder extends SafeCheckBaseViewHolder {
    public RelativeLayout cardLayout;
    public CircleImageView avatarView;
    public TextView contentText;
    public VButton agreeButton;
    public VButton refuseButton;
    /**
     * Holds the agree and refuse buttons; it is hidden while statusText shows a result.
     */
    public ViewGroup buttonContainer;
    public TextView statusText;

    /**
     * Does nothing unless the presenter and its activity exist and the activity is not finishing,
     * so a late callback leaves a closing screen alone. Code 30027 shows the approved text, 30029
     * the out_time_btn text and 30028 the rejected text, each with the buttons hidden.
     */
    public static void showResult(CdGuardMsgViewHolder holder, int retCode) {
        CdGuardMsgPresenter presenter = (CdGuardMsgPresenter) holder.presenter;
        if (presenter != null) {
            CdGuardRequestMsgCenterActivity view = presenter.view;
            // Both ternaries reduce to view != null && !view.isFinishing().
            if ((view != null ? view : null) != null &&
                    !(view == null ? null : view).isFinishing()) {
                View buttonContainer = holder.buttonContainer;
                buttonContainer.setVisibility(View.INVISIBLE);
                TextView textView = holder.statusText;
                textView.setVisibility(View.VISIBLE);
                switch (retCode) {
                    case 30027:
                        textView.setText(
                                BaseLib.getContext().getResources().getString(R.string.approved));
                        return;
                    case 30029:
                        textView.setText(
                                BaseLib.getContext()
                                        .getResources()
                                        .getString(R.string.out_time_btn));
                        return;
                    case 30028:
                        textView.setText(
                                BaseLib.getContext()
                                        .getResources()
                                        .getString(R.string.rejected));
                        return;
                    // Any other code puts the buttons back and hides the status line, leaving the
                    // card as it was before the click.
                    default:
                        buttonContainer.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        return;
                }
            }
        }
    }

    @Override
    public final void bind(Object obj) {
        GuardMsgItem guardMsg = (GuardMsgItem) obj;
        // A null item leaves the holder unchanged.
        if (guardMsg != null) {
            Context context = BaseLib.getContext();
            // The avatar URL comes from the title field. The view's current drawable is used as
            // the placeholder, so the old image stays until the new one loads.
            com.bumptech.glide.request.BaseRequestOptions request =
                    Glide.with(context).load(guardMsg.title).dontAnimate();
            ((RequestBuilder) request.placeholder(this.avatarView.getDrawable())).into(this.avatarView);
            String category = guardMsg.avatarUrl;
            // For "account_family" messages, type 1 selects the cd_guard_msg_content_in format and
            // any other type selects cd_guard_msg_content, with content passed as the format
            // argument. A category other than the two handled here leaves the content and agree
            // text as they were.
            if ("account_family".equals(category)) {
                if (guardMsg.type == 1) {
                    this.contentText.setText(
                            String.format(
                                    BaseLib.getContext().getString(R.string.cd_guard_msg_content_in),
                                    guardMsg.content));
                } else {
                    this.contentText.setText(
                            String.format(
                                    BaseLib.getContext().getString(R.string.cd_guard_msg_content),
                                    guardMsg.content));
                }
                this.agreeButton.setText(BaseLib.getContext().getString(R.string.agree_btn));
            } else if ("account_security_event".equals(category)) {
                this.contentText.setText(
                        String.format(
                                BaseLib.getContext()
                                        .getString(
                                                R.string
                                                        .msg_capsule_security_event_content),
                                guardMsg.content));
                this.agreeButton.setText(BaseLib.getContext().getString(R.string.go_to_agree));
            }
            CharSequence text = this.contentText.getText();
            // When the view has no text, the description is an empty string.
            Object contentDescription = "";
            if (text != null) {
                contentDescription = this.contentText.getText().toString();
            }
            String text2 = (String) contentDescription;
            if (!TextUtils.isEmpty(text2)) {
                // mark letter and digit runs in the content description
                String language = Locale.ENGLISH.getLanguage();
                String lang = androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage();
                // If the system language is English, digit runs get the "[n3]" marker; otherwise
                // they get "[n1]".
                String digitMarker = language.equals(lang) ? "[n3]" : "[n1]";
                try {
                    // Only runs of two or more are marked. On English, "Tom 12345" becomes
                    // "[h1]Tom [n3]12345". The inserted "h1" never forms a two-digit run, so the
                    // second pass skips it. If either replacement throws, text2 keeps the unmarked
                    // text.
                    text2 = text2.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                            .replaceAll("([0-9]{2,})", digitMarker + "$1");
                } catch (Exception e) {
                }
            }
            this.contentText.setContentDescription(text2);
            // The buttons are shown and the status line hidden on every bind so a recycled card
            // starts with them visible.
            buttonContainer.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);

            // The shadow takes two colors and two sizes converted from 15 and 7 dp.
            int shadowColor = context.getResources().getColor(R.color.color_account_ff_shadow);
            int dp1 = FunctionUtils.dp2px(15.0f);
            int color = context.getResources().getColor(R.color.message_card_shadow_background_color);
            int dp2 = FunctionUtils.dp2px(7.0f);

            RelativeLayout view = this.cardLayout;
            ShadowBackgroundDrawable.applyShadow(view, shadowColor, dp1, color, dp2);

            // Fresh listeners on each bind capture this holder and the item now bound, so a
            // recycled card acts on its current message.
            this.refuseButton.setOnClickListener(new RefuseRequestClickListener(this, guardMsg));
            this.agreeButton.setOnClickListener(new ApproveRequestClickListener(this, guardMsg));
        }
    }

    public CdGuardMsgViewHolder(View view, BasePresenter presenter) {
        super(view, presenter);
    }
}
