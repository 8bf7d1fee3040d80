/*
 * Visitable section heading holding one title string; equality, hashing and the item type all
 * follow that title.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class PersonalDataTitleItem extends Visitable {

    private String mTitle;


    public PersonalDataTitleItem() {
    }

    /**
     * PersonalData.parseVisitable builds one of these per section from a string resource.
     */
    public PersonalDataTitleItem(String title) {
        mTitle = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || PersonalDataTitleItem.class != o.getClass()) {
            return false;
        }

        PersonalDataTitleItem item = (PersonalDataTitleItem) o;
        return Objects.equals(mTitle, item.mTitle);
    }

    @Override
    public String getItemType() {
        // A null title hashes to 31, giving "...PersonalDataTitleItem@1f"; two headings with the
        // same text share one type.
        return PersonalDataTitleItem.class.getName() + "@" + Integer.toHexString(hashCode());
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

}
