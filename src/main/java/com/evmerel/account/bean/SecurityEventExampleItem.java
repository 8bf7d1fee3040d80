/*
 * List item with no data, whose type string is its class's simple name.
 */
package com.evmerel.account.bean;

public class SecurityEventExampleItem extends Visitable {

    @Override
    public String getItemType() {
        return SecurityEventExampleItem.class.getSimpleName();
    }
}
