/*
 * Carries card, token, device, merchant and transaction data across processes as an Android
 * Parcelable. writeToParcel writes every instance field as a string, int or long in one fixed
 * order, and CREATOR reads them back in exactly that order into a fresh instance. A Parcel holds
 * no field names, so the two sequences must be changed together, or every later value shifts into
 * the wrong field. Subclasses such as NfcCardInfo declare their own CREATOR and parcel format.
 */
package com.vivo.wallet.nfc.ese.open.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

public class EseCoreBean implements Parcelable {
    /**
     * The Parcelable contract looks up this static CREATOR to rebuild instances. newArray only
     * allocates the array, leaving each slot null.
     */
    public static final Creator<EseCoreBean> CREATOR = new Creator() {
        @Override
        public EseCoreBean createFromParcel(Parcel parcel) {
            // Uses the empty int constructor, so every field starts at null or 0 until the reads
            // below fill it.
            EseCoreBean eseCoreBean = new EseCoreBean(0);
            // The first nineteen reads are strings, from serviceId to extraInfo, mirroring
            // writeToParcel.
            eseCoreBean.serviceId = parcel.readString();
            eseCoreBean.serviceName = parcel.readString();
            eseCoreBean.cardType = parcel.readString();
            eseCoreBean.cardNo = parcel.readString();
            eseCoreBean.issuerName = parcel.readString();
            eseCoreBean.issuerId = parcel.readString();
            eseCoreBean.bankName = parcel.readString();
            eseCoreBean.bankId = parcel.readString();
            eseCoreBean.cardStatus = parcel.readString();
            eseCoreBean.cardLevel = parcel.readString();
            eseCoreBean.cardColor = parcel.readString();
            eseCoreBean.createTime = parcel.readString();
            eseCoreBean.updateTime = parcel.readString();
            eseCoreBean.expireTime = parcel.readString();
            eseCoreBean.phoneNumber = parcel.readString();
            eseCoreBean.email = parcel.readString();
            eseCoreBean.address = parcel.readString();
            eseCoreBean.remark = parcel.readString();
            eseCoreBean.extraInfo = parcel.readString();
            // Five ints follow, amount through errorCode, and then six longs, startTime through
            // lastUsedTime. Reading a long where an int was written misaligns the rest of the
            // parcel.
            eseCoreBean.amount = parcel.readInt();
            eseCoreBean.balance = parcel.readInt();
            eseCoreBean.channelType = parcel.readInt();
            eseCoreBean.transactionStatus = parcel.readInt();
            eseCoreBean.errorCode = parcel.readInt();
            eseCoreBean.startTime = parcel.readLong();
            eseCoreBean.endTime = parcel.readLong();
            eseCoreBean.createdAt = parcel.readLong();
            eseCoreBean.modifiedAt = parcel.readLong();
            eseCoreBean.deletedAt = parcel.readLong();
            eseCoreBean.lastUsedTime = parcel.readLong();
            // After the six token strings and deviceId come the ints deviceType and appType, set
            // among strings. Each must be read where it is written: between deviceId and
            // merchantId, and between appVersion and orderNo.
            eseCoreBean.tokenId = parcel.readString();
            eseCoreBean.tokenName = parcel.readString();
            eseCoreBean.tokenStatus = parcel.readString();
            eseCoreBean.tokenType = parcel.readString();
            eseCoreBean.tokenValue = parcel.readString();
            eseCoreBean.tokenExpiry = parcel.readString();
            eseCoreBean.deviceId = parcel.readString();
            eseCoreBean.deviceType = parcel.readInt();
            eseCoreBean.merchantId = parcel.readString();
            eseCoreBean.extraText = parcel.readString();
            eseCoreBean.osVersion = parcel.readString();
            eseCoreBean.appVersion = parcel.readString();
            eseCoreBean.appType = parcel.readInt();
            // The remaining reads are strings, down to merchantNote, the last value written.
            eseCoreBean.orderNo = parcel.readString();
            eseCoreBean.deviceName = parcel.readString();
            eseCoreBean.deviceModel = parcel.readString();
            eseCoreBean.transactionId = parcel.readString();
            eseCoreBean.transactionTime = parcel.readString();
            eseCoreBean.keyword = parcel.readString();
            eseCoreBean.merchantName = parcel.readString();
            eseCoreBean.merchantAddress = parcel.readString();
            eseCoreBean.merchantPhone = parcel.readString();
            eseCoreBean.merchantEmail = parcel.readString();
            eseCoreBean.merchantLogo = parcel.readString();
            eseCoreBean.merchantNote = parcel.readString();
            return eseCoreBean;
        }

        @Override
        public EseCoreBean[] newArray(int i) {
            return new EseCoreBean[i];
        }
    };
    /**
     * Public mutable fields with no validation. A null string survives the round trip, since
     * Parcel writes and reads null strings as null.
     */
    public String address;
    public int amount;
    public int appType;
    public String appVersion;
    public int balance;
    public String bankId;
    public String bankName;
    public String cardColor;
    public String cardLevel;
    public String cardNo;
    public String cardStatus;
    public String cardType;
    public int channelType;
    public long createdAt;
    public String createTime;
    public long deletedAt;
    public String deviceId;
    public String deviceModel;
    public String deviceName;
    public int deviceType;
    public String email;
    public long endTime;
    public String expireTime;
    public String extraInfo;
    public String extraText;
    public int errorCode;
    public String issuerId;
    public String issuerName;
    public String keyword;
    public long lastUsedTime;
    public String merchantAddress;
    public String merchantEmail;
    public String merchantId;
    public String merchantLogo;
    public String merchantName;
    public String merchantNote;
    public String merchantPhone;
    public long modifiedAt;
    public String orderNo;
    public String osVersion;
    public String phoneNumber;
    public String remark;
    public String serviceId;
    public String serviceName;
    public long startTime;
    public String tokenExpiry;
    public String tokenId;
    public String tokenName;
    public String tokenStatus;
    public String tokenType;
    public String tokenValue;
    public String transactionId;
    public int transactionStatus;
    public String transactionTime;
    public String updateTime;

    /**
     * Public no-argument constructor, and also the one that NfcCardInfo's constructors reach
     * through their implicit super() call.
     */
    public EseCoreBean() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.serviceId);
        parcel.writeString(this.serviceName);
        parcel.writeString(this.cardType);
        parcel.writeString(this.cardNo);
        parcel.writeString(this.issuerName);
        parcel.writeString(this.issuerId);
        parcel.writeString(this.bankName);
        parcel.writeString(this.bankId);
        parcel.writeString(this.cardStatus);
        parcel.writeString(this.cardLevel);
        parcel.writeString(this.cardColor);
        parcel.writeString(this.createTime);
        parcel.writeString(this.updateTime);
        parcel.writeString(this.expireTime);
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.email);
        parcel.writeString(this.address);
        parcel.writeString(this.remark);
        parcel.writeString(this.extraInfo);
        // Ints and longs are written in their own fixed widths, so changing one field's type here
        // changes the layout for every field after it.
        parcel.writeInt(this.amount);
        parcel.writeInt(this.balance);
        parcel.writeInt(this.channelType);
        parcel.writeInt(this.transactionStatus);
        parcel.writeInt(this.errorCode);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.modifiedAt);
        parcel.writeLong(this.deletedAt);
        parcel.writeLong(this.lastUsedTime);
        parcel.writeString(this.tokenId);
        parcel.writeString(this.tokenName);
        parcel.writeString(this.tokenStatus);
        parcel.writeString(this.tokenType);
        parcel.writeString(this.tokenValue);
        parcel.writeString(this.tokenExpiry);
        parcel.writeString(this.deviceId);
        // deviceType, and further down appType, are written as ints between strings, matching the
        // reads in CREATOR.
        parcel.writeInt(this.deviceType);
        parcel.writeString(this.merchantId);
        parcel.writeString(this.extraText);
        parcel.writeString(this.osVersion);
        parcel.writeString(this.appVersion);
        parcel.writeInt(this.appType);
        parcel.writeString(this.orderNo);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.deviceModel);
        parcel.writeString(this.transactionId);
        parcel.writeString(this.transactionTime);
        parcel.writeString(this.keyword);
        parcel.writeString(this.merchantName);
        parcel.writeString(this.merchantAddress);
        parcel.writeString(this.merchantPhone);
        parcel.writeString(this.merchantEmail);
        parcel.writeString(this.merchantLogo);
        parcel.writeString(this.merchantNote);
    }

    /**
     * The constructor CREATOR calls. Its int argument is unused, and it leaves all fields at their
     * defaults.
     */
    public EseCoreBean(int i) {
    }
}
