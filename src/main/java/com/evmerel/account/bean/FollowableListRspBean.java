/*
 * Gson maps the response key "allowApplyAuthList" into a list of followable entries, and the outer
 * class only holds and exposes that list. Each entry carries four strings (openid, encrypted
 * account, remark, avatar) and a checked flag. The entry is Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel and the Parcel constructor must keep exactly the same field
 * order for an entry to round-trip intact.
 */
package com.evmerel.account.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowableListRspBean {
    @SerializedName("allowApplyAuthList")
    public List<FollowableListItem> mAllowApplyAuthList;

    public List<FollowableListItem> getAllowApplyAuthList() {
        return mAllowApplyAuthList;
    }

    public void setAllowApplyAuthList(List<FollowableListItem> pAllowApplyAuthList) {
        mAllowApplyAuthList = pAllowApplyAuthList;
    }


    public static class FollowableListItem implements Parcelable{
        @SerializedName("openid")
        public String mOpenid;

        @SerializedName("encryptAccount")
        public String mEncryptAccount;

        @SerializedName("remark")
        public String mRemark;

        @SerializedName("avatar")
        public String mAvatar;

        /**
         * Has no SerializedName, so Gson would match it only by its field name; otherwise it is
         * set through setChecked or restored from a Parcel.
         */
        public boolean mIsChecked;

        /**
         * Reads in the order writeToParcel writes: openid, avatar, encrypted account, remark, then
         * the flag. Swapping any two reads shifts every later value into the wrong field.
         */
        public FollowableListItem(Parcel in) {
            mOpenid = in.readString();
            mAvatar = in.readString();
            mEncryptAccount = in.readString();
            mRemark = in.readString();
            // The flag travels as text, and only the exact string "true" gives true.
            // TextUtils.equals accepts null, so a null or any other string gives false.
            mIsChecked = TextUtils.equals("true" , in.readString());
        }

        /**
         * Android finds this static field by name to rebuild entries from a Parcel. newArray
         * supplies typed arrays for parcelled lists and arrays.
         */
        public static final Creator<FollowableListItem> CREATOR = new Creator<FollowableListItem>() {
            @Override
            public FollowableListItem createFromParcel(Parcel in) {
                return new FollowableListItem(in);
            }

            @Override
            public FollowableListItem[] newArray(int size) {
                return new FollowableListItem[size];
            }
        };

        public String getAvatar() {
            return mAvatar;
        }

        public String getEncryptAccount() {
            return mEncryptAccount;
        }

        public String getOpenid() {
            return mOpenid;
        }

        public String getRemark() {
            return mRemark;
        }

        public boolean isChecked() {
            return mIsChecked;
        }

        public void setAvatar(String pAvatar) {
            mAvatar = pAvatar;
        }

        public void setChecked(boolean pChecked) {
            mIsChecked = pChecked;
        }

        public void setEncryptAccount(String pEncryptAccount) {
            mEncryptAccount = pEncryptAccount;
        }

        public void setOpenid(String pOpenid) {
            mOpenid = pOpenid;
        }

        public void setRemark(String pRemark) {
            mRemark = pRemark;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mOpenid);
            dest.writeString(mAvatar);
            dest.writeString(mEncryptAccount);
            dest.writeString(mRemark);
            // Stored as the text "true" or "false" rather than an int, to match the string
            // comparison in the Parcel constructor.
            dest.writeString(String.valueOf(mIsChecked));
        }
    }
}
