/*
 * Holds the settings for one guide highlight as public mutable fields with defaults, and writes
 * them into an Android Parcel. writeToParcel and CREATOR.createFromParcel must list the fields in
 * the same order and with the same widths, one int per number and one byte per boolean, because a
 * Parcel is read back by position.
 */
package com.evmerel.account.base.widget.guidpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
* Customize the guide.
*/
public class GuideViewConfig implements android.os.Parcelable {
    /**
     * Rebuilds a config by reading fields in exactly the order writeToParcel writes them; a field
     * added on only one side shifts every value after it.
     */
    public static final Parcelable.Creator<GuideViewConfig> CREATOR = new Parcelable.Creator<GuideViewConfig>() {
        @Override
        public final GuideViewConfig createFromParcel(Parcel parcel) {
            GuideViewConfig config = new GuideViewConfig();
            config.alpha = parcel.readInt();
            config.targetViewId = parcel.readInt();
            config.anchorViewId = parcel.readInt();
            config.maskColorId = parcel.readInt();
            config.cornerRadius = parcel.readInt();
            config.padding = parcel.readInt();
            config.paddingLeft = parcel.readInt();
            config.paddingTop = parcel.readInt();
            config.paddingRight = parcel.readInt();
            config.paddingBottom = parcel.readInt();
            config.highlightShape = parcel.readInt();
            config.offsetX = parcel.readInt();
            config.offsetY = parcel.readInt();
            // These two flags count only a byte of 1 as true, while showMask below counts any
            // nonzero byte; writeToParcel only ever writes 1 or 0, so both rules give the same
            // result.
            config.dismissOnTouch = parcel.readByte() == 1;
            config.outsideTouchable = parcel.readByte() == 1;
            config.animationId = parcel.readInt();
            config.showMask = parcel.readByte() != 0;
            return config;
        }

        @Override
        public final GuideViewConfig[] newArray(int size) {
            return new GuideViewConfig[size];
        }
    };
    public int padding = 0;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int alpha = 255;
    /**
     * -1 equals View.NO_ID, so by default neither a target view nor an anchor view is named.
     */
    public int targetViewId = -1;
    public int anchorViewId = -1;
    public int cornerRadius = 0;
    public int highlightShape = 0;
    /**
     * Stores a color resource id, not an ARGB value; the default is the platform's black color
     * resource.
     */
    public int maskColorId = android.R.color.black;
    public boolean dismissOnTouch = true;
    public boolean outsideTouchable = false;
    public int animationId = -1;
    public boolean showMask = true;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.alpha);
        parcel.writeInt(this.targetViewId);
        parcel.writeInt(this.anchorViewId);
        parcel.writeInt(this.maskColorId);
        parcel.writeInt(this.cornerRadius);
        parcel.writeInt(this.padding);
        parcel.writeInt(this.paddingLeft);
        parcel.writeInt(this.paddingTop);
        parcel.writeInt(this.paddingRight);
        parcel.writeInt(this.paddingBottom);
        parcel.writeInt(this.highlightShape);
        parcel.writeInt(this.offsetX);
        parcel.writeInt(this.offsetY);
        parcel.writeByte(this.dismissOnTouch ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.outsideTouchable ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.animationId);
        parcel.writeByte(this.showMask ? (byte) 1 : (byte) 0);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
