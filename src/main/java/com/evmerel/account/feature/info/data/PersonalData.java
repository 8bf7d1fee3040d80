/*
 * Holds the three sections of a personal-data list (basic info, security info and devices) as
 * items that are created on first request, and flattens the created ones into one display list. A
 * section appears in buildItemList only after its getter or initDeviceInfoItem has been called,
 * because the list skips any section whose item is still null. Each included section is headed by
 * a title item read from string resources. mStat is a separate integer that the list building
 * never reads.
 */
package com.evmerel.account.feature.info.data;

import android.content.Context;
import android.content.res.Resources;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;

import app.profile.item.DetailItem;
import app.profile.item.EmptyItem;
import app.profile.item.PlainItem;
import app.profile.item.SummaryItem;
import app.profile.item.ValueItem;

public class PersonalData {
    private static final String TAG = "PersonalData";
    private DetailItem mPersonalDataBaseInfoItem;
    private SummaryItem mPersonalDataSafeInfoItem;
    private EmptyItem mPersonalDataDeviceInfoItem;
    /**
     * Starts at 0 and is only read and written through getStat and setStat.
     */
    private int mStat = 0;

    public PersonalData() {
    }

    /**
     * 初始化设备列表条目
     */
    public final void initDeviceInfoItem() {
        // Repeated calls keep the first instance, so the device section is added to the list at
        // most once.
        if (mPersonalDataDeviceInfoItem == null) {
            mPersonalDataDeviceInfoItem = new EmptyItem();
        }
    }

    /**
     * 获取基本信息列表条目
     */
    public final DetailItem getPersonalDataBaseInfoItem() {
        // Created on the first call and returned unchanged afterwards, so callers can fill the
        // same item; calling this is also what makes the basic section appear in buildItemList.
        if (mPersonalDataBaseInfoItem == null) {
            mPersonalDataBaseInfoItem = new DetailItem();
        }
        return mPersonalDataBaseInfoItem;
    }

    /**
     * 获取安全信息列表条目
     */
    public final SummaryItem getPersonalDataSafeInfoItem() {
        // Same lazy creation as the basic item; the first call is what puts the security section
        // into buildItemList.
        if (mPersonalDataSafeInfoItem == null) {
            mPersonalDataSafeInfoItem = new SummaryItem();
        }
        return mPersonalDataSafeInfoItem;
    }

    public final int getStat() {
        return mStat;
    }

    public final void setStat(int stat) {
        mStat = stat;
    }

    /**
     * Sections are added in a fixed order: basic, security, device. Example: if only the basic
     * getter was called and the ROM check is false, the result has three entries: title, basic
     * item and a plain item. With nothing created, the list is empty. The raw ArrayList holds
     * mixed item types.
     */
    public final ArrayList buildItemList() {
        ArrayList list = new ArrayList<>();
        Context mContext = BaseLib.getContext();
        Resources resources = mContext.getResources();

        //个人信息
        if (mPersonalDataBaseInfoItem != null) {
            ValueItem titleItem = new ValueItem(resources.getString(R.string.personal_data_title_basic_info));
            list.add(titleItem);
            list.add(mPersonalDataBaseInfoItem);
            // The plain item after a section is added only when isRom15OrAbove is false; the
            // device section never gets one.
            if (!FunctionUtils.isRom15OrAbove()) {
                PlainItem plainItem = new PlainItem();
                list.add(plainItem);
            }
        }

        //安全信息
        if (mPersonalDataSafeInfoItem != null) {
            ValueItem titleItem = new ValueItem(resources.getString(R.string.personal_data_title_safe_info));
            list.add(titleItem);
            list.add(mPersonalDataSafeInfoItem);
            if (!FunctionUtils.isRom15OrAbove()) {
                PlainItem plainItem = new PlainItem();
                list.add(plainItem);
            }
        }

        //设备信息
        if (mPersonalDataDeviceInfoItem != null) {
            ValueItem titleItem = new ValueItem(resources.getString(R.string.personal_data_title_device_info));
            list.add(titleItem);
            list.add(mPersonalDataDeviceInfoItem);
        }

        return list;
    }
}
