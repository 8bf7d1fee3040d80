/*
 * Turns a SafeCheckV2RspBean into a row list for a security-check screen: a head item first, then
 * one SecurityCheckItem for each non-null entry in the response. setSafeCheckBean has to run
 * before parseVisitable, because it also creates the head item; without it the first entry added
 * is null. mStatus decides whether every row is marked as loading. setSafeCheckBeanStatus changes
 * mStatus without replacing the data, so calling parseVisitable again yields the same rows with
 * the new flag.
 */
package com.evmerel.account.bean;

import java.util.ArrayList;
import java.util.List;

public class SafeCheckData {
    private static final String TAG = "SafeCheckData";
    private SafeCheckV2RspBean mSafeCheckBean;
    /**
     * Holds LOADING (0) or END (1) and starts as LOADING.
     */
    public int mStatus = 0;
    public static final int LOADING = 0;
    public static final int END = 1;
    public static final int SUB_SAFE_PHONE = 101;
    public static final int SUB_SAFE_EMAIL = 102;
    public static final int SUB_PWD_PROBLEM = 103;
    public static final int SUB_EMR_CONTACK = 104;
    public static final int SUB_SIM_PWD = 105;
    public static final int SUB_DEFAULT_PWD = 106;
    public static final int SUB_REAL_NAME = 107;
    public static final int SUB_FINGER_SETTING = 108;
    public static final int SUB_SAFE_PWD = 109;
    public static final int FUNC_ACCOUNT_PROTECT = 11;
    public static final int FUNC_PWD_SAFE = 12;
    public static final int FUNC_PRIVACY_SET = 13;
    public static final int FUNC_FINGER_PRINT_SET = 14;
    SafeCheckHeadPointItem mSafeCheckHeadPointItem;

    /**
     * With status END and items [A, null, B], the result is [head, row A, row B] with loading
     * false on both rows. A null bean, a null list or an empty list gives just [head].
     */
    public List<Visitable> parseVisitable() {
        List<Visitable> result = new ArrayList();
        result.add(mSafeCheckHeadPointItem);
        if (mSafeCheckBean != null) {
            List<SafeCheckV2RspBean.SafeCheckV2ItemBean> itemArrayList = mSafeCheckBean.getItemsList();
            if (itemArrayList != null && itemArrayList.size() > 0) {
                for (SafeCheckV2RspBean.SafeCheckV2ItemBean item : itemArrayList) {
                    if (item != null) {
                        // Each row copies only the id and status from the response item; the name
                        // and score are not carried over.
                        SecurityCheckItem module = new SecurityCheckItem();
                        module.setItemId(item.getItemId());
                        module.setItemBindStatus(item.getItemStatus());
                        module.setLoadingStatus(mStatus == LOADING);
                        result.add(module);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces the response, sets the status and creates a fresh head item on each call. The bean
     * may be null, in which case parseVisitable yields only the head.
     */
    public void setSafeCheckBean(int stauts, SafeCheckV2RspBean moduleBeanArrayList) {
        mSafeCheckBean = moduleBeanArrayList;
        mStatus = stauts;
        mSafeCheckHeadPointItem = new SafeCheckHeadPointItem();
    }

    public void setSafeCheckBeanStatus(int statusLoading) {
        mStatus = statusLoading;
    }
}
