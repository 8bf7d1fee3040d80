/*
 * List item with no data whose type key is only its own simple class name.
 */
package com.evmerel.account.bean;

/**
 * 我的关注（添加我的关注Item）
 **/
public class SecurityEventMyFollowAddItem extends Visitable {

    @Override
    public String getItemType() {
        return SecurityEventMyFollowAddItem.class.getSimpleName();
    }
}
