/*
 * Holds a security check response that Gson fills from JSON through the SerializedName keys. The
 * response carries a list of items, an optimize-type total and a total score. Each item carries an
 * id, a name, a score and a boolean status. The getters and setters only read or write the
 * matching public fields.
 */
package com.evmerel.account.feature.security.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckV2RspBean implements Serializable {

    /**
     * If the JSON has no itemList key, Gson leaves this null rather than empty, so callers should
     * check before iterating.
     */
    @SerializedName("itemList")
    public List<SafeCheckV2ItemBean> mItemsList;
    /**
     * Absent numeric keys stay at the int default of 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("optimizeTypeTotal")
    public int mOptimizeTypeTotal;
    @SerializedName("totalScore")
    public int mTotalScore;

    // getter
    public List<SafeCheckV2ItemBean> getItemsList() {
        return mItemsList;
    }
    public int getOptimizeTypeTotal() {
        return mOptimizeTypeTotal;
    }
    public int getTotalScore() {
        return mTotalScore;
    }

    // setter
    public void setItemsList(List<SafeCheckV2ItemBean> mItemsList) {
        this.mItemsList = mItemsList;
    }
    public void setOptimizeTypeTotal(int mOptimizeTypeTotal) {
        this.mOptimizeTypeTotal = mOptimizeTypeTotal;
    }
    public void setTotalScore(int mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    /**
     * As a non-static inner class, each item holds a hidden reference to its enclosing response
     * object. Java serialization of an item therefore also writes that outer object.
     */
    public class SafeCheckV2ItemBean implements Serializable {
        @SerializedName("itemId")
        public int mItemId;
        @SerializedName("itemName")
        public String mItemName;
        @SerializedName("itemScore")
        public int mItemScore;
        /**
         * Absent from the JSON, this stays false.
         */
        @SerializedName("itemStatus")
        public boolean mItemStatus;

        // getter
        public int getItemId() {
            return mItemId;
        }
        public String getItemName() {
            return mItemName;
        }
        public int getItemScore() {
            return mItemScore;
        }
        public boolean getItemStatus() {
            return  mItemStatus;
        }

        // setter
        public void setItemId(int mItemId) {
            this.mItemId = mItemId;
        }
        public void setItemName(String mItemName) {
            this.mItemName = mItemName;
        }
        public void setItemScore(int mItemScore) {
            this.mItemScore = mItemScore;
        }
        public void setItemStatus(boolean mItemStatus) {
            this.mItemStatus = mItemStatus;
        }
    }
}
