/*
 * Wraps a list of AccountMainFuncItemBean as one service row of the account main list, with a
 * fixed item key and layout.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.AccountMainFuncItemBean;

public class AccountMainServiceBean extends Visitable {
    public List<AccountMainFuncItemBean> mAccountMainFuncItemBeans;

    /**
     * Stores the given list reference without copying, so later changes to that list show in this
     * row and in equals and hashCode.
     */
    public AccountMainServiceBean(List<AccountMainFuncItemBean> beans){
        this.mAccountMainFuncItemBeans = beans;
    }

    public List<AccountMainFuncItemBean> getAccountMainFuncItemBeans() {
        return mAccountMainFuncItemBeans;
    }

    public void setAccountMainFuncItemBeans(List<AccountMainFuncItemBean> accountMainFuncItemBeans) {
        this.mAccountMainFuncItemBeans = accountMainFuncItemBeans;
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    /**
     * Delegates to List.equals through Objects.equals, so two rows are equal when their lists hold
     * equal items in the same order, or when both lists are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountMainServiceBean that = (AccountMainServiceBean) o;
        return Objects.equals(mAccountMainFuncItemBeans, that.mAccountMainFuncItemBeans);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAccountMainFuncItemBeans);
    }

    @Override
    public int type(AdapterViewHolder factory) {
        return R.layout.account_main_list_service;
    }
}
