/*
 * Reads an emergency contact response: a list of contacts plus a flag for showing a family card.
 * Gson builds one nested item per element of the contactList array, each holding an area code, id,
 * name and phone number as strings.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyContactRspBean {
    @SerializedName("contactList")
    List<EmergencyContactItemBean> mEmergencyContactItemList;
    @SerializedName("showFamilyCard")
    boolean mIsShowFamilyCard;

    public static class EmergencyContactItemBean {
        @SerializedName("areaCode")
        String mContactAreaCode;
        @SerializedName("contactId")
        String mContactId;
        @SerializedName("contactName")
        String mContactName;
        @SerializedName("contactPhoneNum")
        String mContactNum;

        public final String getContactAreaCode() {
            return this.mContactAreaCode;
        }

        public final String getContactId() {
            return this.mContactId;
        }

        public final String getContactName() {
            return this.mContactName;
        }

        public final String getContactNum() {
            return this.mContactNum;
        }
    }

    /**
     * Returns the list that Gson built, unchanged. It stays null when the response had no
     * contactList key, so a caller should check it before iterating.
     */
    public final List<EmergencyContactItemBean> getEmergencyContactItemList() {
        return this.mEmergencyContactItemList;
    }

    public final boolean isShowFamilyCard() {
        return this.mIsShowFamilyCard;
    }
}
