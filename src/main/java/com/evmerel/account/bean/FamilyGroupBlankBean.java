/*
 * Data-free Visitable whose item type is its simple class name, shared by every instance.
 */
package com.evmerel.account.bean;

public class FamilyGroupBlankBean extends Visitable{
    @Override
    public String getItemType() {
        return FamilyGroupBlankBean.class.getSimpleName();
    }
}
