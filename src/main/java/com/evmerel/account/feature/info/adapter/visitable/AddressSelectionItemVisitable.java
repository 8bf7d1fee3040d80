/*
 * A row for a region list, built either as a kind 0 row whose location state starts at default, or
 * as a kind 1 row that wraps a region and a selected flag. Equality and hash use regionName alone,
 * so kind, selection and region play no part in them.
 */
package com.evmerel.account.feature.info.adapter.visitable;

import com.evmerel.account.base.bean.Regions;

import java.util.Objects;

import listitem.ListItem;

public final class AddressSelectionItemVisitable extends ListItem {

    public final int kind;
    public String regionName;
    public boolean selected;
    public LocationState locationState;
    /**
     * Name read from the region at construction; regionName starts equal to it and can be changed
     * separately.
     */
    public String originalName;
    public Regions.RegionEntity region;

    public AddressSelectionItemVisitable() {
        kind = 0;
        locationState = LocationState.LOCATION_STATE_DEFAULT;
    }

    public AddressSelectionItemVisitable(Regions.RegionEntity region, boolean selected) {
        kind = 1;
        this.region = region;
        // The region must be non-null, since its name is read here.
        this.originalName = region.getRegionName();
        this.regionName = originalName;
        this.selected = selected;
    }

    public enum LocationState {
        LOCATION_STATE_DEFAULT,
        LOCATION_STATE_LOADING,
        LOCATION_STATE_COMPLETED,
        LOCATION_STATE_ERROR
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddressSelectionItemVisitable that = (AddressSelectionItemVisitable) o;
        return Objects.equals(regionName, that.regionName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(regionName);
    }

    @Override
    public String getItemType() {
        return AddressSelectionItemVisitable.class.getSimpleName();
    }
}
