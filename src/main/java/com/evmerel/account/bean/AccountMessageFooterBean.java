/*
 * Data-free list item whose getItemType always returns the fixed string
 * "AccountMessageFooterBean", so every instance shares one type key.
 */
package com.evmerel.account.bean;

/**
 * @BelongsPackage: com.evmerel.account.bean
 * @Description: 可以加载更多的Bean对象
 */
public class AccountMessageFooterBean extends Visitable {
    @Override
    public String getItemType() {
        return AccountMessageFooterBean.class.getSimpleName();
    }
}
