/*
 * Keeps the latest safety check response and turns it into list items for display.
 * setSafeCheckBean is meant to run first. It drops null ids and ids missing from
 * SafeCheckFunctionViewHolder.functionIds, replaces a null list with an empty one and fills in an
 * empty level. createItems then gives a title plus one row per remaining id, or a single
 * completion head when no id remains. Before a bean is set, the getters return 0 or null.
 */
package com.evmerel.account.feature.security.data;

import android.text.TextUtils;

import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckFunctionViewHolder;
import com.evmerel.account.feature.security.bean.SafeCheckV2NewRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import account.list.item.SafeCheckCompleteHeadItem;
import account.list.item.SecurityCheckItem;
import account.list.item.TitledItem;

public class SafeCheckData {
    public static final int SUB_DEFAULT_PWD = 106;
    public static final int SUB_EMR_CONTACK = 104;
    public static final int SUB_PWD_PROBLEM = 103;
    public static final int SUB_REAL_NAME = 107;
    public static final int SUB_SAFE_EMAIL = 102;
    public static final int SUB_SAFE_PHONE = 101;
    public static final int SUB_SIM_PWD = 105;
    private static final String TAG = "SafeCheckData";
    public SafeCheckV2NewRsp mSafeCheckBean;

    /**
     * Needs mItemList to be non-null, which setSafeCheckBean ensures; a bean placed in the public
     * field directly carries no such guarantee.
     */
    public final int getItemCount() {
        SafeCheckV2NewRsp safeCheckV2NewRsp = this.mSafeCheckBean;
        if (safeCheckV2NewRsp != null) {
            return safeCheckV2NewRsp.mItemList.size();
        }
        return 0;
    }

    public final List<Integer> getItemList() {
        SafeCheckV2NewRsp safeCheckV2NewRsp = this.mSafeCheckBean;
        if (safeCheckV2NewRsp == null) {
            return null;
        }
        return safeCheckV2NewRsp.mItemList;
    }

    public final String getAccountSafeLevel() {
        SafeCheckV2NewRsp safeCheckV2NewRsp = this.mSafeCheckBean;
        if (safeCheckV2NewRsp != null) {
            return safeCheckV2NewRsp.mAccountSafeLevel;
        }
        return null;
    }

    /**
     * Returns null when no bean is set. For kept ids [101, 103], it gives a TitledItem built from
     * the level and the count 2, then SecurityCheckItem rows with levels 101 and 103. An empty
     * list gives only a SafeCheckCompleteHeadItem.
     */
    public final ArrayList createItems() {
        SafeCheckV2NewRsp safeCheckV2NewRsp = this.mSafeCheckBean;
        if (safeCheckV2NewRsp == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        if (getItemCount() > 0) {
            arrayList.add(new TitledItem(this.mSafeCheckBean.mAccountSafeLevel, this.mSafeCheckBean.mItemList.size()));
            List<Integer> list = this.mSafeCheckBean.mItemList;
            if (list != null && list.size() > 0) {
                for (Integer num : list) {
                    // Null entries are skipped here as well, which covers a list that did not pass
                    // through setSafeCheckBean.
                    if (num != null) {
                        SecurityCheckItem securityCheckItem = new SecurityCheckItem();
                        securityCheckItem.level = num.intValue();
                        arrayList.add(securityCheckItem);
                    }
                }
            }
        } else {
            arrayList.add(new SafeCheckCompleteHeadItem());
        }
        return arrayList;
    }

    /**
     * A null argument clears the stored bean, so the getters then return 0 or null and createItems
     * returns null.
     */
    public final void setSafeCheckBean(SafeCheckV2NewRsp safeCheckV2NewRsp) {
        if (safeCheckV2NewRsp == null) {
            safeCheckV2NewRsp = null;
        } else {
            List<Integer> list = safeCheckV2NewRsp.mItemList;
            // A null list becomes an empty one, and the level is left as it was, even when empty,
            // because the level fill below runs only in the else branch.
            if (list == null) {
                safeCheckV2NewRsp.mItemList = new ArrayList();
            } else {
                // Iterator.remove drops entries while the loop walks the list; removing through
                // the list inside a for-each loop would throw ConcurrentModificationException. The
                // list has to support removal, and the ArrayList that Gson builds for a List field
                // does.
                Iterator<Integer> it = list.iterator();
                while (it.hasNext()) {
                    Integer next = it.next();
                    if (next == null || !SafeCheckFunctionViewHolder.functionIds.contains(next)) {
                        it.remove();
                    }
                }
                // An empty level is derived from the filtered list: "2" when the kept count equals
                // the size of functionIds, otherwise "1". For example, if functionIds had 5
                // entries, keeping 5 ids gives "2" and keeping 3 gives "1".
                if (TextUtils.isEmpty(safeCheckV2NewRsp.mAccountSafeLevel)) {
                    safeCheckV2NewRsp.mAccountSafeLevel = safeCheckV2NewRsp.mItemList.size() == SafeCheckFunctionViewHolder.functionIds.size() ? String.valueOf(2) : String.valueOf(1);
                }
            }
        }
        this.mSafeCheckBean = safeCheckV2NewRsp;
    }
}
