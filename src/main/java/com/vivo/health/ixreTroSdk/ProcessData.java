/*
 * Parcelable carrier for one channel message. Its type decides dispatch: ChannelDispatchTask and
 * onPermissionPassSure deliver only type 1. The fields cross process boundaries through
 * writeToParcel and CREATOR.
 */
package com.vivo.health.ixreTroSdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessData implements Parcelable {
    public String action;
    public String sourcePackage;
    public long messageId;

    public int code;
    public byte[] payload;
    public int type;

    public int modelVersion;

    public ProcessData() {
    }

    /**
     * The int argument is ignored; CREATOR uses this form and then fills every field from the
     * parcel.
     */
    public ProcessData(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Only type, code, action and messageId are printed; payload, sourcePackage and
        // modelVersion are left out of log lines.
        StringBuffer stringBuffer = new StringBuffer("ProcessData:");
        stringBuffer.append("type:").append(this.type).append("||");
        stringBuffer.append("code:").append(this.code).append("||");
        stringBuffer.append("action:").append(this.action).append("||");
        stringBuffer.append("messageId:").append(this.messageId).append("||");
        return stringBuffer.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // This write order must match createFromParcel exactly: int type, int code, source
        // package, action, long id, int modelVersion, then payload. Changing one side alone
        // misreads every later field.
        parcel.writeInt(this.type);
        parcel.writeInt(this.code);
        parcel.writeString(this.sourcePackage);
        parcel.writeString(this.action);
        parcel.writeLong(this.messageId);
        parcel.writeInt(this.modelVersion);
        parcel.writeByteArray(this.payload);
    }

    public static final Parcelable.Creator<ProcessData> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            ProcessData processData = new ProcessData(0);
            processData.type = parcel.readInt();
            processData.code = parcel.readInt();
            processData.sourcePackage = parcel.readString();
            processData.action = parcel.readString();
            processData.messageId = parcel.readLong();
            processData.modelVersion = parcel.readInt();
            // createByteArray returns null when a null payload was written, so a null payload
            // survives the round trip.
            processData.payload = parcel.createByteArray();
            return processData;
        }

        @Override
        public final Object[] newArray(int size) {
            return new ProcessData[size];
        }
    };
}
