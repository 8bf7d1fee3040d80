/*
 * Models one row of an address-selection list: either a location row or an address row backed by a
 * region entity. Each row keeps a displayed address, an original address, a selected flag and a
 * location state. Callers move that state through default, loading, completed or error with
 * setLocationState. Equality and hashing look only at the displayed address, so rows with the same
 * text match whatever their type, region or state.
 */
package com.evmerel.account.bean;

import com.evmerel.account.base.bean.Regions;

import java.util.Objects;

public class AddressSelectionItemVisitable extends Visitable {

    public enum LocationState {
        LOCATION_STATE_DEFAULT,
        LOCATION_STATE_LOADING,
        LOCATION_STATE_COMPLETED,
        LOCATION_STATE_ERROR,
    }

    public static final int TYPE_LOCATION_ITEM = 0;
    public static final int TYPE_ADDRESS_ITEM = 1;

    private Regions.RegionEntity mRegionEntity;
    /**
     * Defaults to the location type; only the three-argument constructor changes it.
     */
    private int mType = TYPE_LOCATION_ITEM;
    private String mOriginAddress;
    private String mAddress;
    private boolean mIsSelected;
    private LocationState mLocationState = LocationState.LOCATION_STATE_DEFAULT;

    public AddressSelectionItemVisitable() {
    }

    /**
     * regionEntity must not be null, since its region name is read at once. The displayed and
     * original address both start as that name and can later diverge through their setters.
     */
    public AddressSelectionItemVisitable(int type, Regions.RegionEntity regionEntity, boolean isSelected) {
        mType = type;
        mRegionEntity = regionEntity;
        mAddress = mOriginAddress = regionEntity.getRegionName();
        mIsSelected = isSelected;
    }

    /**
     * Compares the displayed address alone, and hashCode hashes the same field, so the two stay
     * consistent. Calling setAddress while the row is a key in a hash set or map leaves it in the
     * wrong bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || AddressSelectionItemVisitable.class != o.getClass()) {
            return false;
        }

        AddressSelectionItemVisitable that = (AddressSelectionItemVisitable) o;
        return Objects.equals(mAddress, that.mAddress);
    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public String getItemType() {
        return AddressSelectionItemVisitable.class.getSimpleName();
    }

    public String getOriginAddress() {
        return mOriginAddress;
    }

    public Regions.RegionEntity getRegionEntity() {
        return mRegionEntity;
    }

    /**
     * Same test as isShowArrow plus the address-type check, so a location row whose region has
     * children shows an arrow yet reports no child address.
     */
    public boolean hasChildAddress() {
        return mType == TYPE_ADDRESS_ITEM && mRegionEntity != null && mRegionEntity.getChildRegion() != null && mRegionEntity.getChildRegion().size() > 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAddress);
    }

    public boolean isAddressItem() {
        return mType == TYPE_ADDRESS_ITEM;
    }

    public boolean isCompletedLocationState() {
        return mLocationState == LocationState.LOCATION_STATE_COMPLETED;
    }

    public boolean isDefaultLocationState() {
        return mLocationState == LocationState.LOCATION_STATE_DEFAULT;
    }

    public boolean isErrorLocationState() {
        return mLocationState == LocationState.LOCATION_STATE_ERROR;
    }

    public boolean isLoadingLocationState() {
        return mLocationState == LocationState.LOCATION_STATE_LOADING;
    }

    public boolean isLocationItem() {
        return mType == TYPE_LOCATION_ITEM;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public boolean isShowArrow() {
        return mRegionEntity != null && mRegionEntity.getChildRegion() != null && mRegionEntity.getChildRegion().size() > 0;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setLocationState(LocationState state) {
        mLocationState = state;
    }

    public void setOriginAddress(String originAddress) {
        mOriginAddress = originAddress;
    }
}
