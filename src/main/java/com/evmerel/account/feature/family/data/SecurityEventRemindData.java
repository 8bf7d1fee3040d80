/*
 * Collects security events across responses and pairs them with an authorization management
 * response to build one screen list. addEvents appends to the held events,
 * setAuthManageListRspBean stores the other response, and buildItems combines them. A container
 * holding the authorization items comes first, then one item per event that has an id, or a single
 * loading item when none has. Each build converts the whole held list again, so events from all
 * earlier addEvents calls appear.
 */
package com.evmerel.account.feature.family.data;

import collection.CollectionUtils;

import android.text.TextUtils;

import com.evmerel.account.feature.family.bean.AuthManageListRspBean;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listitem.ListItem;

import familyitem.SecurityEventItem;
import familyitem.LoadingItem;
import familyitem.AuthItemConverter;
import familyitem.ListContainerItem;

public class SecurityEventRemindData {

    private AuthManageListRspBean mAuthManageListRspBean;
    /**
     * Grows with every addEvents call and is never cleared here. getEventList returns this same
     * list, so changes made through it show up in later builds.
     */
    private List<SecurityEventListRspBean.SecurityEventItem> mEventList = new ArrayList<>();
    /**
     * Only stored and returned here.
     */
    private int mStat = 0;

    /**
     * Appends and never replaces; a null or empty response changes nothing. With isCleanUnread,
     * the ignore button is hidden on every held event of type "5" whose flag is "1", including
     * events added by earlier calls.
     */
    public final void addEvents(SecurityEventListRspBean securityEventListRspBean, boolean isCleanUnread) {
        if (securityEventListRspBean == null || CollectionUtils.isEmpty(securityEventListRspBean.getEventList())) {
            return;
        }
        this.mEventList.addAll(securityEventListRspBean.getEventList());
        if (isCleanUnread) {
            for (SecurityEventListRspBean.SecurityEventItem item : this.mEventList) {
                if (item != null && "5".equals(item.getEventType()) && item.getEventExtraInfo() != null && "1".equals(item.getEventExtraInfo().getShowIgnoreButton())) {
                    item.getEventExtraInfo().hideIgnoreButton();
                }
            }
        }
    }

    /**
     * Returns only the authorization items, without the container or the event rows that
     * buildItems adds.
     */
    public final ArrayList buildAuthManageItems() {
        return AuthItemConverter.toItemListWithMore(this.mAuthManageListRspBean);
    }

    public final ArrayList buildItems() {
        ArrayList arrayList = new ArrayList();
        // A new container is made on each call, so its item list starts null and is created before
        // the authorization items are copied in.
        ListContainerItem authListItem = new ListContainerItem();
        ArrayList items = AuthItemConverter.toItemListWithMore(this.mAuthManageListRspBean);
        if (authListItem.items == null) {
            authListItem.items = new ArrayList();
        }
        authListItem.items.clear();
        authListItem.items.addAll(items);
        arrayList.add(authListItem);
        ArrayList secuList = toSecurityEventItemList(this.mEventList);
        // Expand the first event that follows any event with status "0"
        boolean hasRead = false;
        Iterator it = secuList.iterator();
        while (it.hasNext()) {
            // For example, read flags 1, 0, 1, 1 expand only the third event. Events before the
            // first 0 are never expanded, and with no 0 flag none is. Items with a null event are
            // skipped and do not affect the search.
            ListItem item = (ListItem) it.next();
            if (item instanceof SecurityEventItem) {
                SecurityEventItem secuItem = (SecurityEventItem) item;
                if (secuItem.event != null) {
                    if ("0".equals(secuItem.event.getReadFlag())) {
                        hasRead = true;
                    } else if (hasRead) {
                        secuItem.expanded = true;
                        break;
                    }
                }
            }
        }
        // The loading item appears when no held event has an id, including when addEvents never
        // received events.
        if (CollectionUtils.isEmpty(secuList)) {
            arrayList.add(new LoadingItem());
        } else {
            arrayList.addAll(secuList);
        }
        return arrayList;
    }

    /**
     * Drops null events and events with a null or empty id, keeping the order, so the result can
     * be shorter than the held list.
     */
    private static ArrayList toSecurityEventItemList(List<SecurityEventListRspBean.SecurityEventItem> list) {
        ArrayList<SecurityEventItem> secuList = new ArrayList<>();
        for (SecurityEventListRspBean.SecurityEventItem item : list) {
            if (item != null) {
                String eventId = item.getEventId();
                if (!TextUtils.isEmpty(eventId)) {
                    SecurityEventItem eventItem = new SecurityEventItem();
                    eventItem.eventId = eventId;
                    eventItem.event = item;
                    secuList.add(eventItem);
                }
            }
        }
        return secuList;
    }

    public final List<SecurityEventListRspBean.SecurityEventItem> getEventList() {
        return this.mEventList;
    }

    public final int getStat() {
        return this.mStat;
    }

    public final void setAuthManageListRspBean(AuthManageListRspBean authManageListRspBean) {
        this.mAuthManageListRspBean = authManageListRspBean;
    }

    public final void setStat(int stat) {
        this.mStat = stat;
    }
}
