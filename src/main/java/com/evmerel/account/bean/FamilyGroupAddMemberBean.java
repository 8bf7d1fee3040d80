/*
 * Represents the add-member row of a family group list and carries only a title. Equality and hash
 * depend on the title alone.
 */
package com.evmerel.account.bean;

import java.util.Objects;

/***
 * 新增成员的条目
 */
public class FamilyGroupAddMemberBean extends Visitable {
    private String mTitle; //标题

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (obj == null || obj.getClass() != FamilyGroupAddMemberBean.class) {
            return false;
        }
        FamilyGroupAddMemberBean compareFamilyGroupAddMemberBean = (FamilyGroupAddMemberBean) obj;
        return Objects.equals(mTitle, compareFamilyGroupAddMemberBean.mTitle);
    }

    @Override
    public String getItemType() {
        // Returns the bare class name with no title or id suffix, so every add-member item shares
        // one item type whatever its title.
        return FamilyGroupAddMemberBean.class.getSimpleName();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public FamilyGroupAddMemberBean(String title) {
        mTitle = title;
    }
}
