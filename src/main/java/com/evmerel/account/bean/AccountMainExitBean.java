/*
 * A list item without data whose type key is its simple class name.
 */
package com.evmerel.account.bean;

/**
 * 账户中心退出数据实体类，继承自{@link Visitable}
 *
 */
public class AccountMainExitBean extends Visitable {

    @Override
    public String getItemType() {
        return getClass().getSimpleName();
    }
}
