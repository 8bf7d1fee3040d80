/*
 * Visitable list entry with no data. Its type key is just its simple class name, so every instance
 * shares one key.
 */
package com.evmerel.account.bean;

/**
 * More 页面 - 关注项item
 */
public class MyFollowAddItem extends Visitable{
    public MyFollowAddItem() {
        super();
    }

    @Override
    public String getItemType() {
        return MyFollowAddItem.class.getSimpleName();
    }
}
