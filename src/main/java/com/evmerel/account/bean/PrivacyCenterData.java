/*
 * Builds the row list for a privacy-center screen: parseVisitable returns a header followed by
 * item rows whose titles are read from the app context's string resources. The constructor flag
 * decides whether two extra rows are appended, so the list has either three or five entries. The
 * int constants serve as ids for the header and the rows, and those classes fold the ids into
 * their item-type strings.
 */
package com.evmerel.account.bean;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.List;

public class PrivacyCenterData {
    private static final String TAG = "PrivacyCenterData";

    /**
     * PrivacyCenterItem.getItemType appends these ids, so a row with id 1 reports the type
     * "PrivacyCenterItem_1".
     */
    public static final int PRIVACY_CENTER_HEADER = 0;
    public static final int PERSONAL_DATA = 1;
    public static final int AUTHORIZATION_MANAGEMENT = 2;
    public static final int VIVO_APPLICATION_DATA = 3;
    public static final int VCLOUD_DATA = 4;

    private boolean mShowCloudAndAppItem;

    public PrivacyCenterData(boolean showCloudAndAppItem) {
        mShowCloudAndAppItem = showCloudAndAppItem;
    }

    /**
     * Builds a new list on every call, in a fixed order: header, row 1, row 2, then rows 3 and 4
     * only when the constructor flag is true. With false the result is [header, item 1, item 2],
     * and with true it is [header, item 1, item 2, item 3, item 4]. Every row keeps the arrow flag
     * true set by the no-argument constructor.
     */
    public List<Visitable> parseVisitable() {
        List<Visitable> result = new ArrayList();
        Context context = BaseLib.getContext();
        Resources resources = context.getResources();
        result.add(new PrivacyCenterHeader(PRIVACY_CENTER_HEADER));
        PrivacyCenterItem personalData = new PrivacyCenterItem();
        personalData.setItemId(PERSONAL_DATA);
        // Only the first row sets the blank flag; the other rows keep the default false.
        personalData.setShowBlank(true);
        personalData.setItemTitle(resources.getString(2131821765));
        result.add(personalData);
        PrivacyCenterItem accountManager = new PrivacyCenterItem();
        accountManager.setItemId(AUTHORIZATION_MANAGEMENT);
        accountManager.setItemTitle(resources.getString(2131821645));
        result.add(accountManager);
        if (mShowCloudAndAppItem) {
            PrivacyCenterItem accountRecover = new PrivacyCenterItem();
            accountRecover.setItemId(VIVO_APPLICATION_DATA);
            accountRecover.setItemTitle(resources.getString(2131822284));
            result.add(accountRecover);
            PrivacyCenterItem cloud = new PrivacyCenterItem();
            cloud.setItemId(VCLOUD_DATA);
            cloud.setItemTitle(resources.getString(2131820889));
            result.add(cloud);
        }
        return result;
    }
}
