/*
 * Gson maps the contactList array of a JSON response into a list of contact entries. Each entry
 * takes contactId, contactName, areaCode and contactPhoneNum into string fields. A response
 * without contactList leaves the list null, so getEmergencyContactItemList can return null.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmergencyContactRspBean {
    @SerializedName("contactList")
    List<EmergencyContactItemBean> mEmergencyContactItemList;

    /**
     * Returns the list field itself, so changes made to the returned list also change this bean.
     */
    public List<EmergencyContactItemBean> getEmergencyContactItemList() {
        return mEmergencyContactItemList;
    }

    /***
     * 紧急联系人条目实体
     */
    public static class EmergencyContactItemBean {
        /**
         * Because this is a static nested class, entries need no outer instance. Any missing key
         * leaves its field null.
         */
        @SerializedName("contactId")
        String mContactId; //紧急联系人的后台id
        @SerializedName("contactName")
        String mContactName; //紧急联系人名称
        @SerializedName("areaCode")
        String mContactAreaCode; //紧急联系人的区号
        @SerializedName("contactPhoneNum")
        String mContactNum; //紧急联系人的电话

        public String getContactAreaCode() {
            return mContactAreaCode;
        }

        public String getContactId() {
            return mContactId;
        }

        public String getContactName() {
            return mContactName;
        }

        public String getContactNum() {
            return mContactNum;
        }

        public void setContactAreaCode(String contactAreaCode) {
            mContactAreaCode = contactAreaCode;
        }

        public void setContactId(String contactId) {
            mContactId = contactId;
        }

        public void setContactName(String contactName) {
            mContactName = contactName;
        }

        public void setContactNum(String contactNum) {
            mContactNum = contactNum;
        }
    }

    public void setEmergencyContactItemList(List<EmergencyContactItemBean> emergencyContactItemList) {
        mEmergencyContactItemList = emergencyContactItemList;
    }
}
