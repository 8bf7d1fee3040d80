/*
 * Data-free list item whose getItemType always returns "AccountMessageFooterEndBean", giving all
 * instances a single shared type key.
 */
package com.evmerel.account.bean;

/**
 * @BelongsPackage: com.evmerel.account.bean
 * @Description: 加载结束提示对象
 */
public class AccountMessageFooterEndBean extends Visitable{
    @Override
    public String getItemType() {
        return AccountMessageFooterEndBean.class.getSimpleName();
    }
}
