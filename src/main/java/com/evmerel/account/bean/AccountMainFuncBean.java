/*
 * Wraps a list of function entries as one list item for the function layout. Equality and hash
 * rest only on that list.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.AccountMainFuncItemBean;

/**
 * 账户中心功能项数据实体类，继承自{@link Visitable}
 *
 */
public class AccountMainFuncBean extends Visitable {

    /**
     * 功能项集合
     */
    public List<AccountMainFuncItemBean> mAccountMainFuncItemBeans;

    public List<AccountMainFuncItemBean> getAccountMainFuncItemBeans() {
        return mAccountMainFuncItemBeans;
    }

    public void setAccountMainFuncItemBeans(List<AccountMainFuncItemBean> accountMainFuncItemBeans) {
        mAccountMainFuncItemBeans = accountMainFuncItemBeans;
    }

    /**
     * 构造方法
     * @param accountMainFuncItemBeans 功能项集合
     */
    public AccountMainFuncBean(List<AccountMainFuncItemBean> accountMainFuncItemBeans) {
        // Stored as given. The field is public, so callers can also replace it without the setter,
        // which changes equality and hash.
        mAccountMainFuncItemBeans = accountMainFuncItemBeans;
    }

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainFuncBean funcBean = (AccountMainFuncBean) o;
        // Objects.equals uses the list's own equals, which compares elements in order; two null
        // lists match.
        return Objects.equals(mAccountMainFuncItemBeans, funcBean.mAccountMainFuncItemBeans);
    }

    @Override
    public int hashCode() {
        // Hashes the same list that equals compares, so equal beans get equal hashes.
        return Objects.hash(mAccountMainFuncItemBeans);
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return R.layout.account_main_list_func;
    }
}
