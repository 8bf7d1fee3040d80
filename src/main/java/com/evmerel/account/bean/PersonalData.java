/*
 * Collects a user's base info, safety info, device list and Bluetooth device list, then
 * parseVisitable flattens them into one Visitable list for display. The base and safety getters
 * create empty items on first call. parseVisitable adds a section for every item that exists, so
 * merely reading an item makes its section appear.
 */
package com.evmerel.account.bean;

import android.content.res.Resources;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ListUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PersonalData {

    private static final String TAG = "PersonalData";

    private PersonalDataBaseInfoItem mPersonalDataBaseInfoItem;
    private PersonalDataSafeInfoItem mPersonalDataSafeInfoItem;

    private List<PersonalDataDeviceInfoItem> mPersonalDataDeviceInfoItems;

    private List<PersonalDataDeviceInfoItem> mPersonalDataBluetoothDeviceInfoItems;

    /**
     * Plain int that starts at 0; nothing in this class reads it besides its getter.
     */
    private int mStat = 0;


    /**
     * Replaces any earlier list with the caller's own reference instead of appending; a null or
     * empty argument is ignored and the previous list is kept.
     */
    public void addPersonalDataBluetoothDeviceInfoItem(List<PersonalDataDeviceInfoItem> personalDataDeviceInfoItems) {
        if (!ListUtils.isEmpty(personalDataDeviceInfoItems)) {
            mPersonalDataBluetoothDeviceInfoItems = personalDataDeviceInfoItems;
        }
    }

    /**
     * Creates the list on first use and puts a current device at index 0, others at the end; a
     * null item throws NullPointerException.
     */
    public void addPersonalDataDeviceInfoItem(PersonalDataDeviceInfoItem personalDataDeviceInfoItem) {
        if (null == mPersonalDataDeviceInfoItems) {
            mPersonalDataDeviceInfoItems = new ArrayList<>();
        }

        if (personalDataDeviceInfoItem.isCurrentDevice()) {
            mPersonalDataDeviceInfoItems.add(0, personalDataDeviceInfoItem);
        } else {
            mPersonalDataDeviceInfoItems.add(personalDataDeviceInfoItem);
        }
    }

    public PersonalDataBaseInfoItem getPersonalDataBaseInfoItem() {
        if (null == mPersonalDataBaseInfoItem) {
            mPersonalDataBaseInfoItem = new PersonalDataBaseInfoItem();
        }

        return mPersonalDataBaseInfoItem;
    }

    /**
     * Returns null until the first device has been added.
     */
    public List<PersonalDataDeviceInfoItem> getPersonalDataDeviceInfoItems() {
        return mPersonalDataDeviceInfoItems;
    }

    public PersonalDataSafeInfoItem getPersonalDataSafeInfoItem() {
        if (null == mPersonalDataSafeInfoItem) {
            mPersonalDataSafeInfoItem = new PersonalDataSafeInfoItem();
        }

        return mPersonalDataSafeInfoItem;
    }

    public int getStat() {
        return mStat;
    }

    /**
     * Builds sections in a fixed order: base title, item and divider; safety title, item and
     * divider; then the device title and sorted devices, with no trailing divider. Bluetooth
     * devices appear only when the regular device list is non-empty.
     */
    public List<Visitable> parseVisitable() {
        List<Visitable> visitable = new ArrayList<>();

        Resources resources = BaseLib.getContext().getResources();

        if (mPersonalDataBaseInfoItem != null) {
            visitable.add(new PersonalDataTitleItem(resources.getString(R.string.data_base_title)));
            visitable.add(mPersonalDataBaseInfoItem);
            visitable.add(new PersonalDataDividerItem());
        }

        if (mPersonalDataSafeInfoItem != null) {
            visitable.add(new PersonalDataTitleItem(resources.getString(R.string.data_safe_title)));
            visitable.add(mPersonalDataSafeInfoItem);
            visitable.add(new PersonalDataDividerItem());
        }

        if (!ListUtils.isEmpty(mPersonalDataDeviceInfoItems)) {
            visitable.add(new PersonalDataTitleItem(resources.getString(R.string.data_device_title)));

            // Sorts a copy, so the stored lists keep their insertion order.
            List<PersonalDataDeviceInfoItem> datas = new ArrayList<>();
            datas.addAll(mPersonalDataDeviceInfoItems);

            if (!ListUtils.isEmpty(mPersonalDataBluetoothDeviceInfoItems)) {
                datas.addAll(mPersonalDataBluetoothDeviceInfoItems);
            }

            // Current device first, then by login time
            Collections.sort(datas, new Comparator<PersonalDataDeviceInfoItem>() {
                @Override
                public int compare(PersonalDataDeviceInfoItem o1, PersonalDataDeviceInfoItem o2) {
                    // Null entries sink to the end.
                    if (o1 == null) {
                        return 1;
                    } else if (o2 == null) {
                        return -1;
                    } else {
                        // When o1 is current it goes first without checking o2.
                        if (o1.isCurrentDevice()) {
                            return -1;
                        } else if (o2.isCurrentDevice()) {
                            return 1;
                        } else {
                            // Falls back to compareTo, which puts later logins first: if
                            // DateUtils.toTimeMillis gives 1000 and 2000, the 2000 item comes
                            // first.
                            return o1.compareTo(o2);
                        }
                    }
                }
            });

            // Logs the combined count of regular and Bluetooth devices.
            VLog.i(TAG, "current device num : " + datas.size());
            visitable.addAll(datas);
        }

        return visitable;
    }

    public void setStat(int stat) {
        mStat = stat;
    }

}
