/*
 * Static helpers that turn response data into lists of Visitable rows for the event screens. The
 * event list path drops unusable entries, wraps the rest, then marks where read events begin after
 * unread ones. The two follow-list paths wrap member entries, and one of them may append an add
 * entry.
 */
package com.evmerel.account.bean;

import android.text.TextUtils;

import collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import com.evmerel.account.feature.family.bean.AuthManageListRspBean;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;

public class SecurityEventListDataConverter {

    private static final String TYPE_READ = "1";
    private static final String TYPE_NO_READ = "0";

    /**
     * 在未读和已读事件之间添加一条横线
     */
    private static void addHistoryLineFlag(List<Visitable> items) {
        // Becomes true at the first unread item; the first later read item then gets the history
        // line and the loop stops, so at most one item is marked. A null or any non-"0" flag
        // counts as read. For flags "0","0","1","1" the third item is marked; for "1","0","1" the
        // third is marked, since the leading read item had no unread before it.
        boolean previousIsNoRead = false;
        for (Visitable item : items) {
            if (!(item instanceof SecurityEventCommonItem)) {
                continue;
            }
            SecurityEventCommonItem eventItem = (SecurityEventCommonItem) item;
            if (eventItem.getItemData() == null) {
                continue;
            }
            if (TYPE_NO_READ.equals(eventItem.getItemData().getReadFlag())) {
                previousIsNoRead = true;
                continue;
            }
            if (previousIsNoRead) {
                eventItem.setShowHistoryLine(true);
                break;
            }
        }
    }

    /**
     * eventList itself must be non-null; null entries and entries with a null or empty event id
     * are dropped before the history line is placed.
     */
    public static List<Visitable> convertEventCardListItem(List<SecurityEventListRspBean.SecurityEventItem> eventList) {
        List<Visitable> items = new ArrayList<>();
        for (SecurityEventListRspBean.SecurityEventItem itemData : eventList) {
            if (itemData == null) {
                continue;
            }
            String eventId = itemData.getEventId();
            if (TextUtils.isEmpty(eventId)) {
                continue;
            }
            items.add(new SecurityEventCommonItem(eventId, itemData));
        }
        // Runs after filtering so the line lands on a kept item.
        addHistoryLineFlag(items);
        return items;
    }

    public static List<Visitable> convertFollowMeListItem(List<AuthManageListRspBean.AuthListItem> followedList) {
        List<Visitable> items = new ArrayList<>();
        // A null or empty list yields an empty result; null entries are skipped.
        if (CollectionUtils.isNotEmpty(followedList)) {
            for (AuthManageListRspBean.AuthListItem info : followedList) {
                if (info != null) {
                    items.add(new SecurityEventMyFollowMemberItem(info));
                }
            }
        }
        return items;
    }

    public static List<Visitable> convertMyFollowListItem(AuthManageListRspBean responseBean) {
        List<Visitable> items = new ArrayList<>();
        if (responseBean != null && CollectionUtils.isNotEmpty(responseBean.mAuthInfoList)) {
            for (AuthManageListRspBean.AuthListItem info : responseBean.mAuthInfoList) {
                if (info != null) {
                    items.add(new SecurityEventMyFollowMemberItem(info));
                }
            }
        }
        // The add entry is appended after all members, only when the response reports a positive
        // remaining count; a null response gives an empty list.
        if (responseBean != null && responseBean.mRemainCount > 0) {
            items.add(new SecurityEventMyFollowAddItem());
        }
        return items;
    }
}
