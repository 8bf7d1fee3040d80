/*
 * Wraps the rows of followed members as one list item. setAuthInfoList copies a given list into
 * the held list, and setAuthInfoListItemStatus changes the auth status of one member row in place.
 * equals and hashCode look only at the number of rows, so two containers with the same row count
 * compare equal even when their rows differ.
 */
package com.evmerel.account.bean;

import collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的关注（我关注的人容器Item）
 **/
public class SecurityEventMyFollowContainerItem extends Visitable {

    private List<Visitable> mAuthInfoList = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SecurityEventMyFollowContainerItem.class != obj.getClass()) {
            return false;
        }
        SecurityEventMyFollowContainerItem other = (SecurityEventMyFollowContainerItem) obj;
        // Only sizes are compared; for example, two containers of three rows each are equal
        // whatever those rows hold.
        return mAuthInfoList.size() == other.mAuthInfoList.size();
    }

    public List<Visitable> getAuthInfoList() {
        return mAuthInfoList == null ? new ArrayList<>() : mAuthInfoList;
    }

    @Override
    public String getItemType() {
        return SecurityEventMyFollowContainerItem.class.getSimpleName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAuthInfoList().size());
    }

    /**
     * Clears the held list and then copies the entries in, so later changes to the caller's list
     * do not reach this item; a null argument makes addAll throw NullPointerException.
     */
    public void setAuthInfoList(List<Visitable> list) {
        if (mAuthInfoList == null) {
            mAuthInfoList = new ArrayList<>();
        }
        mAuthInfoList.clear();
        mAuthInfoList.addAll(list);
    }

    public void setAuthInfoListItemStatus(int itemPosition, int status) {
        if (CollectionUtils.isEmpty(mAuthInfoList)) {
            return;
        }
        // Positions at or past the end are ignored; for example, position 3 on a three-row list
        // returns with no change.
        if (mAuthInfoList.size() <= itemPosition) {
            return;
        }
        Visitable visitable = mAuthInfoList.get(itemPosition);
        // Only member rows carry a status; any other Visitable at that position is left untouched.
        if (visitable instanceof SecurityEventMyFollowMemberItem) {
            ((SecurityEventMyFollowMemberItem) visitable).setAuthStatus(status);
        }
    }
}
