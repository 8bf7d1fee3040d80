/*
 * Serializable Gson-mapped function item within a SafeCheckModule, holding an id, a name, the
 * owning module id, a score and a boolean status, each read from the JSON key in its annotation.
 * Here the score and module id are strings, while SafeCheckV2RspBean items keep the score as an
 * int, so the two item forms are not interchangeable. The fields are public alongside their
 * accessors, and toString prints all five.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafeCheckItem implements Serializable {

    /**
     * Java serialization checks this value; changing it makes copies serialized earlier fail to
     * read back.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("itemId")
    public int mItemId;//功能项ID
    @SerializedName("itemName")
    public String mItemName;//功能项名称
    @SerializedName("itemForModule")
    public String mItemForModule;//模块ID
    @SerializedName("itemScore")
    public String mItemScore;//功能项分数
    /**
     * A missing "itemStatus" key leaves this false.
     */
    @SerializedName("itemStatus")
    public boolean mItemStatus;//功能项状态

    public String getItemForModule() {
        return mItemForModule;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getItemScore() {
        return mItemScore;
    }

    public boolean isItemStatus() {
        return mItemStatus;
    }

    public void setItemForModule(String itemForModule) {
        mItemForModule = itemForModule;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public void setItemScore(String itemScore) {
        mItemScore = itemScore;
    }

    public void setItemStatus(boolean itemStatus) {
        mItemStatus = itemStatus;
    }

    @Override
    public String toString() {
        return "SafeCheckItem{" +
                "mItemId=" + mItemId +
                ", mItemName='" + mItemName + '\'' +
                ", mItemForModule='" + mItemForModule + '\'' +
                ", mItemScore='" + mItemScore + '\'' +
                ", mItemStatus=" + mItemStatus +
                '}';
    }
}
