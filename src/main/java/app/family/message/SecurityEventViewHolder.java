/*
 * Binds one security event to a list row: avatar, content, time, an optional history header, up to
 * three extra-info lines and up to two action buttons, all chosen by the event's type string.
 * bindData has branches for types "1" to "7" and a default branch, and each branch wires its own
 * listener class holding this holder and the event. Every branch sets the visibility of all three
 * extra-info views, the primary button and the button container, so a recycled holder does not
 * keep the previous event's layout. A final step shows a blank spacer when no button area is
 * visible. showRemoteAssistant is a static helper that packs the event's source-user and device
 * fields into a Bundle and shows RemoteAssistantDialog on the presenter's activity.
 */
package app.family.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.helper.DisplayHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import viewholder.BaseViewHolder;
import family.dialog.RemoteAssistantDialog;
import familyitem.SecurityEventItem;

public final class SecurityEventViewHolder extends BaseViewHolder {
    public final ViewGroup itemLayout;
    public final ViewGroup historyTitleLayout;
    public final TextView timeView;
    public final CircleImageView avatarView;
    public final TextView eventContentView;
    public final TextView extraInfo1View;
    public final TextView extraInfo2View;
    public final TextView extraInfo3View;
    public final VButton primaryButton;
    public final VButton secondaryButton;
    public final View blankView;
    public final ViewGroup buttonContainer;
    public final VProgressBar loadingBar;
    /**
     * May be null; showRemoteAssistant checks both this field and its activity before using them.
     */
    public final SecurityEventListPresenter presenter;

    /**
     * Each child view is looked up once here, so bindData only updates views and never searches
     * for them.
     */
    public SecurityEventViewHolder(View itemView, SecurityEventListPresenter presenter) {
        super(itemView);
        this.presenter = presenter;

        itemLayout = itemView.findViewById(R.id.lly_item_layout);
        historyTitleLayout = itemView.findViewById(R.id.rly_history_title);
        timeView = itemView.findViewById(R.id.tv_time);
        avatarView = itemView.findViewById(R.id.civ_avatar);
        eventContentView = itemView.findViewById(R.id.tv_event_content);
        extraInfo1View = itemView.findViewById(R.id.tv_extraInfo_1);
        extraInfo2View = itemView.findViewById(R.id.tv_extraInfo_2);
        extraInfo3View = itemView.findViewById(R.id.tv_extraInfo_3);
        primaryButton = itemView.findViewById(R.id.btn_process_event_1);
        secondaryButton = itemView.findViewById(R.id.btn_process_event_2);
        blankView = itemView.findViewById(R.id.v_blank);
        loadingBar = itemView.findViewById(R.id.vpb_loading_bar);
        buttonContainer = itemView.findViewById(R.id.rly_btn_container);
    }

    @Override
    public final void bindData(Object data) {
        SecurityEventItem securityEventItem = (SecurityEventItem) data;
        // A null item or null event returns before any view is touched, leaving the row showing
        // its previous binding.
        if (securityEventItem == null) {
            return;
        }
        SecurityEventListRspBean.SecurityEventItem event = securityEventItem.event;
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.getSourceUserAvatar())) {
            ((RequestBuilder) Glide.with(BaseLib.getContext())
                    .load(event.getSourceUserAvatar())
                    .dontAnimate())
                    .into(avatarView);
        } else {
            // Clearing cancels any load still pending for this recycled view, so a late image
            // cannot replace the bundled account_avatar drawable.
            Glide.with(BaseLib.getContext()).clear(avatarView);
            avatarView.setImageResource(R.drawable.account_avatar);
        }

        if (!TextUtils.isEmpty(event.getContent())) {
            eventContentView.setText(event.getContent());
        }
        if (!TextUtils.isEmpty(event.getServerTimeDesc())) {
            timeView.setText(event.getServerTimeDesc());
        }

        // expanded controls only the history header; nothing else in the row depends on it.
        if (securityEventItem.expanded) {
            historyTitleLayout.setVisibility(View.VISIBLE);
        } else {
            historyTitleLayout.setVisibility(View.GONE);
        }

        // Putting the literal on the left of equals keeps a null eventType from throwing; a null
        // type falls through to the last branch.
        String eventType = event.getEventType();
        if ("1".equals(eventType)) {
            // extraInfo1 通话时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.call_time), event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                // A missing call time hides the line, so text left over from an earlier binding is
                // not shown.
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 通话时长
            boolean hasDurationInfo = event.getEventExtraInfo() != null && event.getEventExtraInfo().getCallDuration() > 0;
            // A duration of zero or less, or a missing extra info, hides the duration line.
            if (hasDurationInfo) {
                // Worked example: duration 3725 gives hours 1, minutes 62 - 60 = 2, and seconds
                // 3725 - (3600 + 120) = 5. Seconds is what remains after whole hours and minutes
                // are taken out.
                long duration = event.getEventExtraInfo().getCallDuration(); // duration单位秒
                long hours = TimeUnit.SECONDS.toHours(duration);
                long minutes = TimeUnit.SECONDS.toMinutes(duration) - (hours * 60L);
                long seconds = TimeUnit.SECONDS.toSeconds(duration) - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
                StringBuilder stringBuilder = new StringBuilder();
                // Zero parts are skipped, so 3600 yields only the hour text and 65 yields the
                // minute and second texts. The parts are joined with no separator, so any spacing
                // must come from the plural strings themselves.
                if (hours > 0) {
                    // The value is used both as the plural quantity, which picks the wording form,
                    // and as the format argument; the int cast affects only the form choice.
                    stringBuilder.append(String.format(BaseLib.getContext().getResources()
                            .getQuantityString(R.plurals.hour, (int) hours), hours));
                }
                if (minutes > 0) {
                    stringBuilder.append(String.format(BaseLib.getContext().getResources()
                            .getQuantityString(R.plurals.minute, (int) minutes), minutes));
                }
                if (seconds > 0) {
                    stringBuilder.append(String.format(BaseLib.getContext().getResources()
                            .getQuantityString(R.plurals.second, (int) seconds), seconds));
                }

                extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.call_duration), stringBuilder.toString()));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
            }

            // extraInfo3 隐藏
            extraInfo3View.setVisibility(View.GONE);

            // 按钮1  回拨按钮
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                // The call-back button requires a source phone number. Its label uses the remark
                // when one is set and otherwise the generic other_side string.
                primaryButton.setVisibility(View.VISIBLE);
                String targetName = BaseLib.getContext().getResources().getString(R.string.other_side);
                String remark = event.getSourceUserRemark();
                if (!TextUtils.isEmpty(remark)) {
                    targetName = remark;
                }
                primaryButton.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.make_call), targetName));
                // Type "1" uses SecurityEventDetailClickListener; each type wires its own listener
                // class with this holder and the event.
                primaryButton.setOnClickListener(new SecurityEventDetailClickListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                // The listener is cleared along with hiding the button, so a recycled row cannot
                // report a click about a previous event.
                primaryButton.setOnClickListener(null);
            }

            // 按钮2
            buttonContainer.setVisibility(View.GONE);
            // Hiding the container alone is not enough; the listener left by a type "2" or "5"
            // binding is dropped too, so the row no longer references that old event.
            secondaryButton.setOnClickListener(null);
        } else if ("2".equals(eventType)) {
            // extraInfo1 通话时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.call_time), event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 通话号码
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getRiskNum())) {
                // getActiveCall chooses between the call_number and answer_number formats; both
                // receive the same risk number.
                if (event.getEventExtraInfo().getActiveCall()) {
                    extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.call_number), event.getEventExtraInfo().getRiskNum()));
                } else {
                    extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.answer_number), event.getEventExtraInfo().getRiskNum()));
                }
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
            }
            // extraInfo3 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                // The device line does not depend on the extra info object; it only needs a
                // non-empty model name.
                extraInfo3View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.call_device),
                        event.getModelName()));
                extraInfo3View.setVisibility(View.VISIBLE);
            } else {
                extraInfo3View.setVisibility(View.GONE);
            }

            // 按钮1 回拨
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                primaryButton.setVisibility(View.VISIBLE);
                String targetName = BaseLib.getContext().getResources().getString(R.string.other_side);
                String remark = event.getSourceUserRemark();
                if (!TextUtils.isEmpty(remark)) {
                    targetName = remark;
                }
                primaryButton.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.make_call), targetName));
                // The visibility rule is the same as for type "1", but taps go to
                // SecurityEventAllowClickListener.
                primaryButton.setOnClickListener(new SecurityEventAllowClickListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 开启风险防护
            buttonContainer.setVisibility(View.VISIBLE);

            secondaryButton.setText(BaseLib.getContext().getResources().getString(R.string.help_open_risk_protection));
            // processResult drives the secondary button. The "2" and "1" states disable it, and
            // only "1" shows the loading bar.
            if ("2".equals(event.getProcessResult())) { // 2：已开启
                secondaryButton.setEnabled(false);
                secondaryButton.setText(BaseLib.getContext().getResources()
                        .getString(R.string.help_open_risk_protection_suc));
                loadingBar.setVisibility(View.GONE);
            } else if ("1".equals(event.getProcessResult())) { // 1：开启中
                secondaryButton.setEnabled(false);
                loadingBar.setVisibility(View.VISIBLE);
                secondaryButton.setText(BaseLib.getContext().getResources()
                        .getString(R.string.opening_risk_protection));
            } else { // 其他：未开启
                // Any other processResult, including null, re-enables the button; without this, a
                // recycled row could stay disabled from an earlier event.
                secondaryButton.setEnabled(true);
                secondaryButton.setText(BaseLib.getContext().getResources()
                        .getString(R.string.help_open_risk_protection));
                loadingBar.setVisibility(View.GONE);
            }
            // The listener is attached in all three states; Android does not deliver clicks to the
            // button while it is disabled.
            secondaryButton.setOnClickListener(new SecurityEventEnableClickListener(this, event));
        } else if ("3".equals(eventType)) {
            // extraInfo1 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.family_device),
                        event.getModelName()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }

            // extraInfo2 存储空间
            if (event.getEventExtraInfo() != null && event.getEventExtraInfo().getLeftRam() > 0) {
                // leftRam is divided by 1024 * 1024 and printed with two decimals, so 5242880
                // shows as 5.00MB. String.format uses the default locale, so the decimal mark may
                // be a comma.
                extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.remaining_storage_space),
                        String.format("%.2fMB", event.getEventExtraInfo().getLeftRam() / (1024.0f * 1024.0f))));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                // Zero, negative or missing leftRam hides the storage line.
                extraInfo2View.setVisibility(View.GONE);
            }

            // extraInfo3 隐藏
            extraInfo3View.setVisibility(View.GONE);
            // 按钮1 远程协助
            if (!TextUtils.isEmpty(event.getModelName())
                    && DisplayHelper.isAccountEventJumpSupported(BaseLib.getContext())) {
                // Remote assistance requires both a model name and
                // DisplayHelper.isAccountEventJumpSupported on this device; otherwise the button
                // is hidden and its listener cleared.
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(BaseLib.getContext().getResources()
                        .getString(R.string.family_remote_assistant));
                // Type "3" wires SecurityEventIgnoreClickListener to the remote assistance button.
                primaryButton.setOnClickListener(new SecurityEventIgnoreClickListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 不需要
            buttonContainer.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        } else if ("5".equals(eventType)) {
            // extraInfo1 事件时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                // Types "5", "6" and "7" and the default branch label the time with
                // event_occurrence rather than call_time.
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_occurrence), event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 持续时长
            if (event.getEventExtraInfo() != null && event.getEventExtraInfo().getEventDuration() > 0) {
                // The duration serves as both the plural quantity and the format argument; zero or
                // a missing extra info hides the line.
                extraInfo2View.setText(String.format(BaseLib.getContext().getResources()
                                .getQuantityString(R.plurals.event_duration, event.getEventExtraInfo().getEventDuration()),
                        event.getEventExtraInfo().getEventDuration()));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
            }
            // extraInfo3 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                extraInfo3View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_phone),
                        event.getModelName()));
                extraInfo3View.setVisibility(View.VISIBLE);
            } else {
                extraInfo3View.setVisibility(View.GONE);
            }
            // 按钮1 回拨
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                primaryButton.setVisibility(View.VISIBLE);
                String targetName = androidx.appcompat.widget.RequestTextHelpers.appString(R.string.other_side);
                String remark = event.getSourceUserRemark();
                if (!TextUtils.isEmpty(remark)) {
                    targetName = remark;
                }
                primaryButton.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.make_call), targetName));
                // Type "5" sends call-back taps to SecurityEventDetailListener, not to type "1"'s
                // SecurityEventDetailClickListener.
                primaryButton.setOnClickListener(new SecurityEventDetailListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 type：1  不再提醒  type：2  已设置不再提醒
            if (event.getEventExtraInfo() != null && Arrays.asList("1", "2").contains(event.getEventExtraInfo().getShowIgnoreButton())) {
                // The container appears only when showIgnoreButton is "1" or "2"; any other value,
                // including null, hides it.
                buttonContainer.setVisibility(View.VISIBLE);
                // The loading bar is hidden here because a recycled holder may still be showing it
                // from a type "2" binding in the "1" state.
                loadingBar.setVisibility(View.GONE);
                // Re-enabling the button for "1" matters because a recycled row may hold a button
                // disabled by a "2" value or by a type "2" binding.
                if ("1".equals(event.getEventExtraInfo().getShowIgnoreButton())) {
                    secondaryButton.setText(BaseLib.getContext().getResources()
                            .getString(R.string.no_more_reminders_today));
                    secondaryButton.setEnabled(true);
                } else {
                    secondaryButton.setText(BaseLib.getContext().getResources()
                            .getString(R.string.opened_no_more_reminders));
                    secondaryButton.setEnabled(false);
                }
                secondaryButton.setOnClickListener(new SecurityEventNotRemindListener(this, event));
            } else {
                buttonContainer.setVisibility(View.GONE);
            }
        } else if ("6".equals(eventType)) {
            // extraInfo1 事件时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_occurrence), event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                // Type "6" puts the model in the second line, where type "5" uses the third.
                extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_phone),
                        event.getModelName()));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
            }
            // extraInfo3 隐藏
            extraInfo3View.setVisibility(View.GONE);
            // 按钮1 回拨
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                primaryButton.setVisibility(View.VISIBLE);
                String targetName = androidx.appcompat.widget.RequestTextHelpers.appString(R.string.other_side);
                String remark = event.getSourceUserRemark();
                if (!TextUtils.isEmpty(remark)) {
                    targetName = remark;
                }
                primaryButton.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.make_call), targetName));
                // Type "6" uses SecurityEventOpenListener for the same call-back button.
                primaryButton.setOnClickListener(new SecurityEventOpenListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 不需要
            buttonContainer.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        } else if ("4".equals(eventType)) {
            // extraInfo1 应用名称
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getAppName())) {
                // Type "4" reads the app name from the extra info, so a missing extra info hides
                // this line.
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.risk_app_name),
                        event.getEventExtraInfo().getAppName()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                // Both the install_device line and the remote assistance button below depend on
                // the model name.
                extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.install_device),
                        event.getModelName()));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
                primaryButton.setVisibility(View.GONE);
            }
            // extraInfo3 隐藏
            extraInfo3View.setVisibility(View.GONE);
            // 按钮1 远程协助
            if (!TextUtils.isEmpty(event.getModelName())
                    && DisplayHelper.isAccountEventJumpSupported(BaseLib.getContext())) {
                // As in type "3", remote assistance requires a model name and jump support; taps
                // go to SecurityEventLaterClickListener.
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(BaseLib.getContext().getResources().getString(R.string.family_remote_assistant));
                primaryButton.setOnClickListener(new SecurityEventLaterClickListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 不需要
            buttonContainer.setVisibility(View.GONE);
        } else if ("7".equals(eventType)) {
            // extraInfo1 事件时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_occurrence),
                        event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }
            // extraInfo2 手机型号
            if (!TextUtils.isEmpty(event.getModelName())) {
                // Type "7" labels the model with device_model_text rather than event_phone.
                extraInfo2View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.device_model_text),
                        event.getModelName()));
                extraInfo2View.setVisibility(View.VISIBLE);
            } else {
                extraInfo2View.setVisibility(View.GONE);
            }
            // extraInfo3 隐藏
            extraInfo3View.setVisibility(View.GONE);
            // 按钮1 回拨
            if (event.getEventExtraInfo() != null && !TextUtils.isEmpty(event.getEventExtraInfo().getSourcePhoneNum())) {
                primaryButton.setVisibility(View.VISIBLE);
                String targetName = androidx.appcompat.widget.RequestTextHelpers.appString(R.string.other_side);
                String remark = event.getSourceUserRemark();
                if (!TextUtils.isEmpty(remark)) {
                    targetName = remark;
                }
                primaryButton.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.make_call), targetName));
                // Type "7" sends call-back taps to SecurityEventReportListener.
                primaryButton.setOnClickListener(new SecurityEventReportListener(this, event));
            } else {
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(null);
            }
            // 按钮2 不需要
            buttonContainer.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        } else {
            // extraInfo1 事件时间
            if (!TextUtils.isEmpty(event.getEventTimeDesc())) {
                // Any other type, including null, shows only the event time; the other two info
                // lines and both button areas are hidden.
                extraInfo1View.setText(String.format(androidx.appcompat.widget.RequestTextHelpers.appString(R.string.event_occurrence),
                        event.getEventTimeDesc()));
                extraInfo1View.setVisibility(View.VISIBLE);
            } else {
                extraInfo1View.setVisibility(View.GONE);
            }

            extraInfo2View.setVisibility(View.GONE);
            extraInfo3View.setVisibility(View.GONE);

            primaryButton.setVisibility(View.GONE);
            // secondaryButton's listener is cleared as well, as in the other types that have no
            // second action.
            buttonContainer.setVisibility(View.GONE);
            secondaryButton.setOnClickListener(null);
        }

        // BlankView显示逻辑：当primaryButton和buttonContainer都隐藏时显示blankView
        // 如果primaryButton或buttonContainer有一个显示，则隐藏blankView
        if (primaryButton.getVisibility() == View.GONE && buttonContainer.getVisibility() == View.GONE) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows RemoteAssistantDialog for an event; it returns silently if the presenter,
     * its activity or the event is missing.
     */
    public static void showRemoteAssistant(SecurityEventViewHolder holder, SecurityEventListRspBean.SecurityEventItem currentItem) {
        // Both presenter and activity are required because the FragmentManager and the lifecycle
        // checks below come from the activity.
        if (holder.presenter == null || holder.presenter.activity == null) {
            return;
        }
        if (currentItem == null) {
            return;
        }
        // The dialog is always a new instance, and its arguments carry the event's source user,
        // device and IDs under fixed string keys.
        FragmentManager fragmentManager = holder.presenter.activity.getSupportFragmentManager();
        RemoteAssistantDialog dialog = new RemoteAssistantDialog();
        Bundle bundle = new Bundle();
        bundle.putString("avatar", currentItem.getSourceUserAvatar());
        bundle.putString("remarkName", currentItem.getSourceUserRemark());
        bundle.putString("nickName", currentItem.getSourceUserNickname());
        // phoneNum is stored as null when the event has no extra info.
        bundle.putString("phoneNum", currentItem.getEventExtraInfo() != null
                ? currentItem.getEventExtraInfo().getSourcePhoneNum() : null);
        bundle.putString("sourceOpenId", currentItem.getSourceOpenid());
        bundle.putString("sourceEncryptAccount", currentItem.getSourceEncryptAccount());
        bundle.putString("sourceUserImei", currentItem.getSourceUserImei());
        bundle.putString("eventType", currentItem.getEventType());
        bundle.putString("eventId", currentItem.getEventId());
        bundle.putString("modelName", currentItem.getModelName());
        // Arguments are attached before show, so the dialog has them when it is created.
        dialog.setArguments(bundle);
        try {
            // Showing is skipped if a dialog with this tag is already present, the activity is
            // finishing or destroyed, or state is already saved. Committing a fragment after state
            // is saved throws IllegalStateException.
            if (!dialog.isAdded()
                    && fragmentManager.findFragmentByTag("RemoteAssistantDialog") == null
                    && !holder.presenter.activity.isFinishing()
                    && !holder.presenter.activity.isDestroyed()
                    && !fragmentManager.isStateSaved()) {
                // show uses the same tag that was looked up above, so a second tap while the
                // dialog is open is ignored.
                dialog.show(fragmentManager, "RemoteAssistantDialog");
            }
        } catch (Exception e) {
            // Any Exception from the checks or from show is logged and swallowed, so a failure
            // here does not reach the caller.
            VLog.e("RemoteAssistantDialog", "Exception :", e);
        }
    }
}
