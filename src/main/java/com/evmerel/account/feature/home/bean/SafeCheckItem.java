/*
 * Serializable, Gson-mapped record of one security check item: an id, a name, the owning module
 * name, a score as a string and a boolean status. Each value is a public field with its own getter
 * and setter. SafeCheckModule keeps a list of these, and toString renders all five fields.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SafeCheckItem implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java serialization of instances compatible while the fields
     * stay the same. Changing fields without reviewing this value can make stored data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("itemId")
    public int mItemId;
    @SerializedName("itemName")
    public String mItemName;
    @SerializedName("itemForModule")
    public String mItemForModule;
    @SerializedName("itemScore")
    public String mItemScore;
    @SerializedName("itemStatus")
    public boolean mItemStatus;

    public SafeCheckItem() {
    }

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
        // Strings are wrapped in single quotes and nulls print as null, e.g.
        // SafeCheckItem{mItemId=3, mItemName='x', mItemForModule=null, ...}.
        return "SafeCheckItem{mItemId=" + this.mItemId + ", mItemName='" + this.mItemName + '\'' + ", mItemForModule='" + this.mItemForModule + '\'' + ", mItemScore='" + this.mItemScore + '\'' + ", mItemStatus=" + this.mItemStatus + '}';
    }
}
