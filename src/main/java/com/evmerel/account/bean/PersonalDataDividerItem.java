/*
 * Visitable divider row whose item type joins the class name with its hashCode in hex; this class
 * does not override hashCode.
 */
package com.evmerel.account.bean;

public class PersonalDataDividerItem extends Visitable {
    @Override
    public String getItemType() {
        return PersonalDataDividerItem.class.getName() + "@" + Integer.toHexString(hashCode());
    }
}
