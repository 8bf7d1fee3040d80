/*
 * Gathers security event pages and the follow response, then builds them into one list of display
 * items. Event pages are appended through addSecurityEventData and the follow response is stored
 * through setAuthManageData. convertToMergeList and getMyFollowVisitableList read that data
 * through SecurityEventListDataConverter, so both inputs should be set before either is called.
 * mStat holds a query status that callers set and read.
 */
package com.evmerel.account.bean;

import com.evmerel.account.base.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SecurityEventRemindData {
    /**
     * 接口查询状态
     */
    private int mStat = 0;
    private List<SecurityEventListRspBean.SecurityEventItem> mEventList = new ArrayList<>();
    private AuthManageListRspBean mAuthManageListRspBean;

    public void addSecurityEventData(SecurityEventListRspBean securityEventListRspBean) {
        // Null responses and empty pages are skipped, so repeated calls append the non-empty pages
        // in call order.
        if (securityEventListRspBean != null && !ListUtils.isEmpty(securityEventListRspBean.getEventList())) {
            mEventList.addAll(securityEventListRspBean.getEventList());
        }
    }

    public List<Visitable> convertToMergeList() {

        List<Visitable> mergeList = new ArrayList<>();
        SecurityEventMyFollowContainerItem followContainerItem = new SecurityEventMyFollowContainerItem();
        List<Visitable> visitableList = SecurityEventListDataConverter.convertMyFollowListItem(mAuthManageListRspBean);
        followContainerItem.setAuthInfoList(visitableList);
        // The follow container is always the first entry of the merged list.
        mergeList.add(followContainerItem);
        List<Visitable> eventList = SecurityEventListDataConverter.convertEventCardListItem(mEventList);
        // When the events produce no cards, one example item takes their place, so the result
        // always has at least two entries.
        if (ListUtils.isEmpty(eventList)) {
            mergeList.add(new SecurityEventExampleItem());
        } else {
            mergeList.addAll(eventList);
        }
        return mergeList;
    }

    /**
     * Returns the held list itself, so changes a caller makes show up in later merges.
     */
    public List<SecurityEventListRspBean.SecurityEventItem> getEventList() {
        return mEventList;
    }

    public List<Visitable> getMyFollowVisitableList() {
        // Converts the stored response again on each call and does not reuse the container built
        // by convertToMergeList.
        return SecurityEventListDataConverter.convertMyFollowListItem(mAuthManageListRspBean);
    }

    public int getStat() {
        return mStat;
    }

    public void setAuthManageData(AuthManageListRspBean authManageListRspBean) {
        mAuthManageListRspBean = authManageListRspBean;
    }

    public void setStat(int stat) {
        mStat = stat;
    }
}
