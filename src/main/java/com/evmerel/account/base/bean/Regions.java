/*
 * Builds a tree of named regions. Regions holds the top-level list, and each RegionEntity holds a
 * name plus its own child list; both levels share indexOfName and namesOf for lookup and for
 * listing names. Both types are Parcelable. Writing uses writeTypedList, and reading rebuilds
 * lists through RegionEntity.CREATOR, which recurses, so nested children of any depth survive a
 * round trip.
 */
package com.evmerel.account.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Regions implements Parcelable {
    ArrayList<RegionEntity> mRegionList;

    public Regions() {
        mRegionList = new ArrayList<>();
    }

    /**
     * No duplicate check is made; with two entries of one name, lookups return the first.
     */
    public final void addRegion(RegionEntity region) {
        mRegionList.add(region);
    }

    public final ArrayList<RegionEntity> getRegionList() {
        return mRegionList;
    }

    /** Returns the index of the top-level region with that name, or -1. */
    public final int getRegionPositon(String name) {
        return indexOfName(mRegionList, name);
    }

    /** Returns the names of the top-level regions, in order. */
    public final String[] getRegionsNames() {
        return namesOf(mRegionList);
    }

    /**
     * Linear scan where the first match wins: for names A, B, A, looking up A gives 0 and looking
     * up C gives -1. Each stored name must be non-null, since equals is called on it.
     */
    static int indexOfName(ArrayList<RegionEntity> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRegionName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps list order; an empty list yields an empty array.
     */
    static String[] namesOf(ArrayList<RegionEntity> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getRegionName();
        }
        return names;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes only the list, which createFromParcel reads back.
        dest.writeTypedList(mRegionList);
    }

    // Leaves the list unset; used when the list is read from a parcel
    public Regions(int ignored) {
    }

    public static final Parcelable.Creator<Regions> CREATOR = new Parcelable.Creator<Regions>() {
        @Override
        public Regions createFromParcel(Parcel source) {
            // Uses the int constructor so that no empty list is made only to be replaced on the
            // next line.
            Regions regions = new Regions(0);
            regions.mRegionList = source.createTypedArrayList(RegionEntity.CREATOR);
            return regions;
        }

        @Override
        public Regions[] newArray(int size) {
            return new Regions[size];
        }
    };

    public static class RegionEntity implements Parcelable {
        private String mRegionName;
        private ArrayList<RegionEntity> mChildRegion;

        /**
         * Starts with an empty child list, so addChildRegion works at once and a leaf has zero
         * children rather than null.
         */
        public RegionEntity(String name) {
            mRegionName = name;
            mChildRegion = new ArrayList<>();
        }

        public final void addChildRegion(RegionEntity region) {
            mChildRegion.add(region);
        }

        public final ArrayList<RegionEntity> getChildRegions() {
            return mChildRegion;
        }

        public final String getRegionName() {
            return mRegionName;
        }

        /** Returns the index of the child region with that name, or -1. */
        public final int getChildRegionPosition(String name) {
            return indexOfName(mChildRegion, name);
        }

        /** Returns the names of the child regions, in order. */
        public final String[] getChildRegionNames() {
            return namesOf(mChildRegion);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Writes the name first, then the children. The Parcel constructor must read in this
            // same order, or the fields shift.
            dest.writeString(this.mRegionName);
            dest.writeTypedList(this.mChildRegion);
        }

        public RegionEntity(Parcel in) {
            this.mRegionName = in.readString();
            // Passing this class's own CREATOR makes each child rebuild its own children in turn.
            this.mChildRegion = in.createTypedArrayList(RegionEntity.CREATOR);
        }

        public static final Parcelable.Creator<RegionEntity> CREATOR =
                new Parcelable.Creator<RegionEntity>() {
            @Override
            public RegionEntity createFromParcel(Parcel source) {
                return new RegionEntity(source);
            }

            @Override
            public RegionEntity[] newArray(int size) {
                return new RegionEntity[size];
            }
        };
    }

}
