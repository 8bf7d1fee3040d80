/*
 * Binds one family group member row: avatar, name, a status label, a delete button and an optional
 * birthday schedule entry. The constructor finds each child view once and limits the font size of
 * the name and status text. bindViewData first picks a status label by priority. It then decides
 * whether to turn that label into a link that reviews the schedule, by combining a calendar event
 * query, a stored preference and a ScheduleHelper record. Row clicks go to
 * FamilyMemberClickListener and status clicks go to CalendarJumpListener; both reach the presenter
 * through this holder.
 */
package app.family.message;

import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import calendar.ScheduleHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;
import compat.ContextHelper;
import familyitem.FamilyGroupItem;
import logging.LogUtils;

import java.util.ArrayList;

public final class FamilyGroupMemberViewHolder extends SafeCheckBaseViewHolder {
    public final AnimLinearLayout memberLayout;
    public final CircleImageView memberIcon;
    public final TextView memberName;
    public final TextView memberStatus;
    public final RelativeLayout scheduleItem;
    public final TextView birthdayTextView;
    public final ImageView deleteButton;

    public FamilyGroupMemberViewHolder(View itemView,
                                       FamilyGroupListPresenter presenter) {
        super(itemView, presenter);
        memberLayout = (AnimLinearLayout) findView(R.id.family_group_member_item_layout);
        memberIcon = (CircleImageView) findView(R.id.family_group_member_icon);
        memberName = (TextView) findView(R.id.tv_member_name);
        FontSizeUtils.limitFontSize(itemView.getContext(), memberName, 6);
        memberStatus = (TextView) findView(R.id.tv_member_status);
        FontSizeUtils.limitFontSize(itemView.getContext(), memberStatus, 6);
        scheduleItem = (RelativeLayout) findView(R.id.birthday_shcedule_item);
        birthdayTextView = (TextView) findView(R.id.birthday_tv);
        deleteButton = (ImageView) findView(R.id.delete_btn);
    }

    @Override
    public final void bindViewData(Object data) {
        FamilyGroupItem member = (FamilyGroupItem) data;
        // Null data only logs and returns, so the recycled row keeps showing whatever it bound
        // last.
        if (member == null) {
            VLog.e("FamilyGroupMemberItemViewHolder", "bindViewData error ");
            return;
        }

        boolean familyGuardFlag = false;

        // The image URL is read from groupName. An empty one clears the icon with resource id 0,
        // so a recycled row does not keep another member's picture.
        String imageUrl = member.groupName;
        if (!TextUtils.isEmpty(imageUrl)) {
            ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(imageUrl))
                    .into(memberIcon);
        } else {
            memberIcon.setImageResource(0);
        }

        // The owner's row shows a fixed string in place of displayName.
        if (member.isOwner) {
            memberName.setText(R.string.family_only_me);
        } else {
            memberName.setText(member.displayName);
        }

        // The selected flag shows the delete button. FamilyMemberClickListener uses the same flag
        // to choose between removing the member and opening it.
        int deleteVisibility = member.selected ? View.VISIBLE : View.GONE;
        deleteButton.setVisibility(deleteVisibility);

        if (member.guardStatus == 1) {
            familyGuardFlag = true;
        }

        FamilyGroupListPresenter presenter = (FamilyGroupListPresenter) this.presenter;
        TextView memberStatus = this.memberStatus;

        // Order matters here. guardStatus 1 beats hidden, and hidden beats the organizer label, so
        // a hidden admin shows the to-be-agreed text. A non-admin, or any member of a solo group,
        // gets no label at all.
        if (familyGuardFlag) {
            memberStatus.setText(R.string.family_guard);
            memberStatus.setTextColor(ContextHelper.ColorResolver.getColor(memberStatus.getContext(), R.color.text_color_2EC9AC));
            memberStatus.setVisibility(View.VISIBLE);
        } else if (member.hidden) {
            memberStatus.setText(R.string.family_to_be_agreed);
            memberStatus.setTextColor(ContextHelper.ColorResolver.getColor(memberStatus.getContext(), R.color.text_color_F88138));
            memberStatus.setVisibility(View.VISIBLE);
        } else if (!member.isAdmin || presenter.data.isSoloFamilyGroup()) {
        memberStatus.setVisibility(View.GONE);
    } else {
        memberStatus.setText(R.string.family_organizer);
        memberStatus.setTextColor(ContextHelper.ColorResolver.getColor(memberStatus.getContext(), R.color.account_subtitle_text_color));
        memberStatus.setVisibility(View.VISIBLE);
    }

        // This reset is needed because holders are recycled. Without it, a row that once showed
        // the schedule link would keep that link and its click listener.
        scheduleItem.setVisibility(View.GONE);
        memberStatus.setOnClickListener(null);
        memberStatus.setClickable(false);

        // The schedule part runs only when signature is non-empty. signature feeds the dtstart
        // query, while avatar supplies the shown text and the schedule key.
        String birthdayStr = member.signature;
        if (!TextUtils.isEmpty(birthdayStr)) {
            Context context = scheduleItem.getContext();
            String birthdayText = member.avatar;

            // scheduleCreated starts true and every failed check clears it. The link therefore
            // appears only when the key, the record key, a matching event, the stored preference
            // and the ScheduleHelper record all agree.
            boolean scheduleCreated = true;
            String scheduleKey = ScheduleHelper.getScheduleKey(birthdayText);
            if (!StringUtils.isEmpty(scheduleKey)) {
                // The record key comes from applying getScheduleKey a second time, to the first
                // key.
                String recordKey = ScheduleHelper.getScheduleKey(scheduleKey);

                ArrayList<String> calendarIds = new ArrayList<>();
                // The id list passed to hasCreatedSchedule holds only the member's phone field.
                calendarIds.add(member.phone);

                if (!TextUtils.isEmpty(recordKey)) {
                    // Look for an existing calendar event starting at the member's schedule date
                    boolean hasSameScheduleFlag = false;
                    if (!StringUtils.isEmpty(recordKey)) {
                        LogUtils.d("CreateScheduleTask", "queryHasSameSchedule");
                        try {
                            String[] projection = new String[]{"_id"};
                            // age serves as a date type. Type 1 passes signature unchanged, and
                            // any other type reformats it with formatBirthday before toUtcMillis
                            // gives the millis compared with dtstart.
                            int dateType = member.age;
                            String[] selectionArgs = {String.valueOf(ScheduleHelper.toUtcMillis(dateType,
                                    dateType != 1 ? ScheduleHelper.formatBirthday(dateType, birthdayStr) : birthdayStr))};
                            // Any exception from this query, such as a SecurityException when
                            // calendar permission is missing, is caught below and counts as no
                            // matching event.
                            Cursor cursor = context.getContentResolver()
                                    .query(CalendarContract.Events.CONTENT_URI, projection, "dtstart = ?", selectionArgs,
                                            null);
                            // Only presence matters: a count above zero means at least one event
                            // starts at exactly that instant.
                            hasSameScheduleFlag = cursor != null && cursor.getCount() > 0;
                            if (cursor != null) {
                                cursor.close();
                            }
                        } catch (Exception e) {
                            hasSameScheduleFlag = false;
                            VLog.e("CreateScheduleTask", "", e);
                        }
                    }

                    // Failing any one of the three checks is enough to hide the link.
                    if (!hasSameScheduleFlag
                            || !ScheduleHelper.containsPrefValue("record_login_user_create_schedule", recordKey)
                            || !ScheduleHelper.hasCreatedSchedule(scheduleKey, calendarIds)) {
                        scheduleCreated = false;
                    }
                } else {
                    scheduleCreated = false;
                }
            } else {
                scheduleCreated = false;
            }

            // The status label chosen earlier is overwritten with the review text, a blue color
            // and a click listener for the calendar.
            if (scheduleCreated) {
                scheduleItem.setVisibility(View.VISIBLE);
                memberStatus.setVisibility(View.VISIBLE);
                memberStatus.setTextColor(ContextHelper.ColorResolver.getColor(
                        memberStatus.getContext(), R.color.vivo_theme_blue_color_os11));
                FontSizeUtils.limitFontSize(scheduleItem.getContext(), birthdayTextView, 3);
                birthdayTextView.setText(birthdayText);
                memberStatus.setText(R.string.review_schendle);
                memberStatus.setOnClickListener(new CalendarJumpListener(this, member));
            }
        }

        // The press animation follows the presenter's editable state. A new click listener holding
        // the current member is attached on every bind.
        memberLayout.setAnimEnable(presenter.isEditable());
        memberLayout.setOnClickListener(new FamilyMemberClickListener(this, member));
    }
}
