/*
 * Orders list items for sorting: when both items are DeviceItem instances it defers to
 * DeviceItem.compareTo, otherwise the pair counts as equal.
 */
package com.evmerel.account.feature.device.presenter;

import account.device.DeviceItem;
import listitem.ListItem;

import java.util.Comparator;

public final class DeviceItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Arguments that are not ListItem fail these casts.
        ListItem listItem = (ListItem) first;
        ListItem listItem2 = (ListItem) second;
        if (!(listItem instanceof DeviceItem) || !(listItem2 instanceof DeviceItem)) {
            return 0;
        }
        return ((DeviceItem) listItem).compareTo((DeviceItem) listItem2);
    }
}
