/*
 * Turns one address response into a list item, copying province, city, district, detail address,
 * receiver name, phone and default flag, with the district taken from the response's area and the
 * address from its detail address. Equality and the hash cover all seven copied fields, and the
 * item type string is built from that hash, so items with the same content report the same type.
 */
package com.evmerel.account.feature.oauth.bean;

import java.util.Objects;

import listitem.ListItem;

public class AddressListItemBean extends ListItem {
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mAddress;
    private String mReceiverName;
    private String mMobilePhone;
    private boolean mIsDefaultAddress;

    /**
     * A null response throws NullPointerException on the first field read; strings are copied as
     * references, so nulls in the response stay null here.
     */
    public AddressListItemBean(AddressRspBean addressRspBean) {
        mProvince = addressRspBean.mProvince;
        mCity = addressRspBean.mCity;
        mDistrict = addressRspBean.mArea;
        mAddress = addressRspBean.mDetailAddress;
        mReceiverName = addressRspBean.mReceiverName;
        mMobilePhone = addressRspBean.mMobilePhone;
        mIsDefaultAddress = addressRspBean.isDefault();
    }

    public final String getAddress() {
        return mAddress;
    }

    public final String getCity() {
        return mCity;
    }

    public final String getDistrict() {
        return mDistrict;
    }

    public final String getMobilePhone() {
        return mMobilePhone;
    }

    public final String getProvince() {
        return mProvince;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AddressListItemBean addressListItemBean = (AddressListItemBean) obj;
        boolean z = true;
        // Objects.equals treats two null strings as equal, so two items built from responses
        // missing the same fields still compare equal.
        if (mIsDefaultAddress != addressListItemBean.mIsDefaultAddress || !Objects.equals(mProvince, addressListItemBean.mProvince) || !Objects.equals(mCity, addressListItemBean.mCity) || !Objects.equals(mDistrict, addressListItemBean.mDistrict) || !Objects.equals(mAddress, addressListItemBean.mAddress) || !Objects.equals(mReceiverName, addressListItemBean.mReceiverName) || !Objects.equals(mMobilePhone, addressListItemBean.mMobilePhone)) {
            z = false;
        }
        return z;
    }

    public final String getReceiverName() {
        return mReceiverName;
    }

    public final boolean isDefaultAddress() {
        return mIsDefaultAddress;
    }

    @Override
    public final String getItemType() {
        // Example: with hashCode() returning 42 the type is "AddressListItemBean42"; items with
        // different content can still share a type if their hashes match.
        return getClass().getSimpleName() + hashCode();
    }

    @Override
    public final int hashCode() {
        return Objects.hash(mProvince, mCity, mDistrict, mAddress, mReceiverName, mMobilePhone, mIsDefaultAddress);
    }
}
