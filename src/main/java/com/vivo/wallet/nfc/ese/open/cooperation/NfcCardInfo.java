/*
 * Parcelable card record that extends EseCoreBean with twelve fields of its own, plus its own
 * CREATOR and parcel format. writeToParcel writes those twelve fields as eleven strings and one
 * long, and CREATOR reads them back in the same order, so the two lists must change together.
 */
package com.vivo.wallet.nfc.ese.open.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

public class NfcCardInfo extends EseCoreBean implements Parcelable {
    /**
     * This CREATOR hides the one in EseCoreBean, so unparcelling an NfcCardInfo uses this field
     * list.
     */
    public static final Creator<NfcCardInfo> CREATOR = new Creator<NfcCardInfo>() {
        @Override
        public NfcCardInfo createFromParcel(Parcel parcel) {
            NfcCardInfo nfcCardInfo = new NfcCardInfo(0);
            nfcCardInfo.aid = parcel.readString();
            nfcCardInfo.imgUrl = parcel.readString();
            nfcCardInfo.name = parcel.readString();
            nfcCardInfo.type = parcel.readString();
            nfcCardInfo.handleMethod = parcel.readString();
            nfcCardInfo.status = parcel.readString();
            nfcCardInfo.reason = parcel.readString();
            nfcCardInfo.cardNumber = parcel.readString();
            nfcCardInfo.cardDesc = parcel.readString();
            nfcCardInfo.issuer = parcel.readString();
            // updateTime2 is the only long, and it sits between issuer and detailUrl in both read
            // and write order.
            nfcCardInfo.updateTime2 = parcel.readLong();
            nfcCardInfo.detailUrl = parcel.readString();
            return nfcCardInfo;
        }

        @Override
        public NfcCardInfo[] newArray(int i) {
            return new NfcCardInfo[i];
        }
    };
    public String aid;
    public String cardDesc;
    public String cardNumber;
    public String detailUrl;
    public String handleMethod;
    public String imgUrl;
    public String issuer;
    public String name;
    public String reason;
    public String status;
    public String type;
    public long updateTime2;

    public NfcCardInfo() {
    }

    @Override
    public final String toString() {
        // The text covers aid through reason only. The helper receives the reason value, the
        // closing quote and brace, and the builder, and its return value is the result.
        StringBuilder builder = new StringBuilder("NfcCardInfo{aid='");
        builder.append(this.aid);
        builder.append('\'');
        builder.append(", imgUrl='");
        builder.append(this.imgUrl);
        builder.append('\'');
        builder.append(", name='");
        builder.append(this.name);
        builder.append('\'');
        builder.append(", type='");
        builder.append(this.type);
        builder.append('\'');
        builder.append(", handleMethod='");
        builder.append(this.handleMethod);
        builder.append('\'');
        builder.append(", status='");
        builder.append(this.status);
        builder.append('\'');
        builder.append(", reason='");
        return AuthInfoTextHelpers.appendPairToText(this.reason, "'}", builder);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored, and fields are written in the order CREATOR reads them.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.aid);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.handleMethod);
        parcel.writeString(this.status);
        parcel.writeString(this.reason);
        parcel.writeString(this.cardNumber);
        parcel.writeString(this.cardDesc);
        parcel.writeString(this.issuer);
        parcel.writeLong(this.updateTime2);
        parcel.writeString(this.detailUrl);
    }

    /**
     * The constructor CREATOR calls. Its int is unused, and the implicit super() leaves inherited
     * fields at their defaults as well.
     */
    public NfcCardInfo(int i) {
    }
}
