/*
 * Visitable holding a user's small and big avatar URLs, nickname and birthday, with value equality
 * over all four strings. Its item type is built from that value hash, so two items with the same
 * fields get the same type string, and any setter call changes it.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class PersonalDataBaseInfoItem extends Visitable {

    private String mSmallAvatarUrl;
    private String mBigAvatarUrl;
    private String mNickName;
    private String mBirthday;


    public PersonalDataBaseInfoItem() {
    }

    public PersonalDataBaseInfoItem(String smallAvatarUrl, String bigAvatarUrl, String nickName, String birthday) {
        mSmallAvatarUrl = smallAvatarUrl;
        mBigAvatarUrl = bigAvatarUrl;
        mNickName = nickName;
        mBirthday = birthday;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so subclasses never compare equal.
        if (o == null || PersonalDataBaseInfoItem.class != o.getClass()) {
            return false;
        }

        PersonalDataBaseInfoItem that = (PersonalDataBaseInfoItem) o;
        return Objects.equals(mSmallAvatarUrl, that.mSmallAvatarUrl)
                && Objects.equals(mBigAvatarUrl, that.mBigAvatarUrl)
                && Objects.equals(mNickName, that.mNickName)
                && Objects.equals(mBirthday, that.mBirthday);
    }

    public String getBigAvatarUrl() {
        return mBigAvatarUrl;
    }

    public String getBirthday() {
        return mBirthday;
    }

    @Override
    public String getItemType() {
        // For an item from the no-arg constructor all fields are null, and Objects.hash gives 31^4
        // = 923521. The type is then "com.evmerel.account.bean.PersonalDataBaseInfoItem@e1781".
        return PersonalDataBaseInfoItem.class.getName() + "@" + Integer.toHexString(hashCode());
    }

    public String getNickName() {
        return mNickName;
    }

    public String getSmallAvatarUrl() {
        return mSmallAvatarUrl;
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals; changing a field while the item sits in a hashed
        // collection leaves it filed under its old hash.
        return Objects.hash(mSmallAvatarUrl, mBigAvatarUrl, mNickName, mBirthday);
    }

    public void setBigAvatarUrl(String bigAvatarUrl) {
        mBigAvatarUrl = bigAvatarUrl;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        mSmallAvatarUrl = smallAvatarUrl;
    }

}
