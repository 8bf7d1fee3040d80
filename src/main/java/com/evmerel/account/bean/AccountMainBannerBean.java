/*
 * Wraps a list of banner entries as one list item that maps to the banner layout. Equality and
 * hash rest only on the wrapped list, so two items holding equal lists count as equal.
 */
package com.evmerel.account.bean;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AdapterViewHolder;

import java.util.List;
import java.util.Objects;
import com.evmerel.account.feature.home.bean.BannerDataBean;

/**
 * 账户中心Banner数据实体类，继承自{@link Visitable}
 *
 */
public class AccountMainBannerBean extends Visitable {

    /**
     * banner数据集合
     */
    private List<BannerDataBean> mDataBeanList;

    /**
     * 构造方法（banner数据集合）
     *
     * @param dataBeanList banner数据集合
     */
    public AccountMainBannerBean(List<BannerDataBean> dataBeanList) {
        // The list is stored as given, so later changes to the caller's list show through this
        // bean.
        mDataBeanList = dataBeanList;
    }

    public List<BannerDataBean> getDataBeanList() {
        return mDataBeanList;
    }

    public void setDataBeanList(List<BannerDataBean> dataBeanList) {
        mDataBeanList = dataBeanList;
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
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountMainBannerBean banner = (AccountMainBannerBean) o;
        // Objects.equals treats two null lists as equal and otherwise uses the list's own
        // element-by-element equals.
        return Objects.equals(mDataBeanList, banner.mDataBeanList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDataBeanList);
    }

    @Override
    public int type(AdapterViewHolder typeFactory) {
        return R.layout.account_main_list_banner;
    }
}
