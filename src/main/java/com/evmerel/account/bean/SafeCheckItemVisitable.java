/*
 * Visitable form of SafeCheckItem with the same five fields and matching accessors, but without
 * Gson annotations. getItemType puts the id directly after the simple class name with no
 * separator, for example "SafeCheckItemVisitable7" for id 7. This differs from the privacy-center
 * rows, which insert "_" between the name and the id.
 */
package com.evmerel.account.bean;


public class SafeCheckItemVisitable extends Visitable {
    public int mItemId;//功能项ID

    public String mItemName;//功能项名称

    public String mItemForModule;//模块ID

    public String mItemScore;//功能项分数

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


    @Override
    public String getItemType() {
        return SafeCheckItemVisitable.class.getSimpleName() + mItemId;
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
        // The text starts with "SafeCheckItem{", the same as SafeCheckItem prints, so log lines
        // from the two classes look alike.
        return "SafeCheckItem{" +
                "mItemId=" + mItemId +
                ", mItemName='" + mItemName + '\'' +
                ", mItemForModule='" + mItemForModule + '\'' +
                ", mItemScore='" + mItemScore + '\'' +
                ", mItemStatus=" + mItemStatus +
                '}';
    }
}
