/*
 * Visitable holding four safety strings: a number, a safe phone, a safe email and a real name.
 * Equality covers all four values. The item type is derived from that hash, so equal items share
 * one type string, and every setter call changes it.
 */
package com.evmerel.account.bean;

import java.util.Objects;

public class PersonalDataSafeInfoItem extends Visitable {

    private String mVivoNum;
    private String mSafePhone;
    private String mSafeEmail;
    private String mRealName;


    public PersonalDataSafeInfoItem() {
    }

    public PersonalDataSafeInfoItem(String vivoNum, String safePhone, String safeEmail,
            String realName) {
        mVivoNum = vivoNum;
        mSafePhone = safePhone;
        mSafeEmail = safeEmail;
        mRealName = realName;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || PersonalDataSafeInfoItem.class != o.getClass()) {
            return false;
        }

        PersonalDataSafeInfoItem that = (PersonalDataSafeInfoItem) o;
        return Objects.equals(mVivoNum, that.mVivoNum)
                && Objects.equals(mSafePhone, that.mSafePhone)
                && Objects.equals(mSafeEmail, that.mSafeEmail)
                && Objects.equals(mRealName, that.mRealName);
    }

    @Override
    public String getItemType() {
        // A fresh item from the no-arg constructor hashes four nulls to 923521, giving a type
        // ending in "@e1781". An empty PersonalDataBaseInfoItem has the same suffix, and only the
        // class name keeps the two apart.
        return PersonalDataSafeInfoItem.class.getName() + "@" + Integer.toHexString(hashCode());
    }

    public String getRealName() {
        return mRealName;
    }

    public String getSafeEmail() {
        return mSafeEmail;
    }

    public String getSafePhone() {
        return mSafePhone;
    }

    public String getVivoNum() {
        return mVivoNum;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals; an item placed in a hashed set and then changed stays filed
        // under its old hash.
        return Objects.hash(mVivoNum, mSafePhone, mSafeEmail, mRealName);
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public void setSafeEmail(String safeEmail) {
        mSafeEmail = safeEmail;
    }

    public void setSafePhone(String safePhone) {
        mSafePhone = safePhone;
    }

    public void setVivoNum(String vivoNum) {
        mVivoNum = vivoNum;
    }

}
