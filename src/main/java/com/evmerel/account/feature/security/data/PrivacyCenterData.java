/*
 * Builds the row list for a privacy center screen. The list starts with a header item, then toggle
 * rows for personal data and for authorization management, with labels read from string resources.
 * Two more rows follow when the constructor flag is set. Each call to getShowDatas builds a new
 * list and reads strings through the context from BaseLib.
 */
package com.evmerel.account.feature.security.data;

import android.content.res.Resources;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

import account.list.item.DefaultHeadItem;
import account.list.item.ToggleItem;

/**
 * Each public id equals the count set on its row in getShowDatas(), with 0 for the header. Renumbering one
 * changes which row it matches.
 */
public class PrivacyCenterData {
    public static final int AUTHORIZATION_MANAGEMENT = 2;
    public static final int PERSONAL_DATA = 1;
    public static final int PRIVACY_CENTER_HEADER = 0;
    private static final String TAG = "PrivacyCenterData";
    public static final int VCLOUD_DATA = 4;
    public static final int VIVO_APPLICATION_DATA = 3;
    private boolean mShowCloudAndAppItem;

    public PrivacyCenterData(boolean showCloudAndAppItem) {
        this.mShowCloudAndAppItem = showCloudAndAppItem;
    }

    /**
     * Returns 3 items when the flag is false (the header, then counts 1 and 2) and 5 when it is
     * true (adding counts 3 and 4), always in that order. The list is raw-typed because it mixes a
     * header item with toggle items.
     */
    public final ArrayList getShowDatas() {
        ArrayList arrayList = new ArrayList();
        Resources resources = BaseLib.getContext().getResources();
        DefaultHeadItem defaultHeadItem = new DefaultHeadItem(0);
        arrayList.add(defaultHeadItem);
        ToggleItem toggleItem = new ToggleItem();
        toggleItem.count = 1;
        // Only the personal data row is set checked; the other rows keep the default value of
        // ToggleItem.
        toggleItem.checked = true;
        toggleItem.label = resources.getString(R.string.personal_base_data);
        arrayList.add(toggleItem);
        ToggleItem toggleItem2 = new ToggleItem();
        toggleItem2.count = 2;
        toggleItem2.label = resources.getString(R.string.oauth_manage_title);
        arrayList.add(toggleItem2);
        // Both extra rows are added or skipped together, so counts 3 and 4 never appear one
        // without the other.
        if (this.mShowCloudAndAppItem) {
            ToggleItem toggleItem3 = new ToggleItem();
            toggleItem3.count = 3;
            toggleItem3.label = resources.getString(R.string.vivo_aplication_data);
            arrayList.add(toggleItem3);
            ToggleItem toggleItem4 = new ToggleItem();
            toggleItem4.count = 4;
            toggleItem4.label = resources.getString(R.string.cloud_service_data);
            arrayList.add(toggleItem4);
        }
        return arrayList;
    }
}
