/*
 * Serializable Gson-mapped safety-check response holding a total score, an optimize count and a
 * flat list of SafeCheckV2ItemBean entries. Each entry has an int id, an int score, a name and a
 * boolean status. SafeCheckData reads the item list and copies each item's id and status into
 * display rows. The JSON key is "itemList", while the field and accessors say ItemsList.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SafeCheckV2RspBean implements Serializable {
    // 总分
    @SerializedName("totalScore")
    public int mTotalScore;
    // 优化项
    @SerializedName("optimizeTypeTotal")
    public int mOptimizeTypeTotal;
    /**
     * The key is singular "itemList"; SafeCheckModule uses "itemsList", so each class matches only
     * its own JSON shape.
     */
    @SerializedName("itemList")
    // 各安全中心详情
    public List<SafeCheckV2ItemBean> mItemsList;

    public List<SafeCheckV2ItemBean> getItemsList() {
        return mItemsList;
    }

    public int getOptimizeTypeTotal() {
        return mOptimizeTypeTotal;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setItemsList(List<SafeCheckV2ItemBean> itemsList) {
        mItemsList = itemsList;
    }

    public void setOptimizeTypeTotal(int optimizeTypeTotal) {
        mOptimizeTypeTotal = optimizeTypeTotal;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * SafeCheckV2RspBean. Serializing an item alone therefore also writes that enclosing bean.
     */
    public class SafeCheckV2ItemBean implements Serializable {
        @SerializedName("itemId")
        int mItemId;
        @SerializedName("itemScore")
        int mItemScore;
        @SerializedName("itemName")
        String mItemName;
        @SerializedName("itemStatus")
        boolean mItemStatus;

        public SafeCheckV2ItemBean() {
        }

        public int getItemId() {
            return mItemId;
        }

        public String getItemName() {
            return mItemName;
        }

        public int getItemScore() {
            return mItemScore;
        }

        /**
         * Named getItemStatus rather than isItemStatus as in SafeCheckItem; SafeCheckData calls
         * this name when building rows.
         */
        public boolean getItemStatus() {
            return mItemStatus;
        }

        public void setItemId(int itemId) {
            mItemId = itemId;
        }

        public void setItemName(String itemName) {
            this.mItemName = itemName;
        }

        public void setItemScore(int itemScore) {
            mItemScore = itemScore;
        }

        public void setItemStatus(boolean itemStatus) {
            this.mItemStatus = itemStatus;
        }
    }
}
