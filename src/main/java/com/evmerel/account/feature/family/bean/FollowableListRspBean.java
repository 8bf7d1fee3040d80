/*
 * Gson-mapped "allowApplyAuthList" array of items. Each item is Parcelable, so it can travel in an
 * Intent or Bundle, and it carries a local checked flag alongside the parsed fields.
 */
package com.evmerel.account.feature.family.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowableListRspBean {
    @SerializedName("allowApplyAuthList")
    public List<FollowableListItem> mAllowApplyAuthList;

    public static class FollowableListItem implements Parcelable {
        @SerializedName("openid")
        public String mOpenid;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("encryptAccount")
        public String mEncryptAccount;
        @SerializedName("remark")
        public String mRemark;
        public boolean mIsChecked;
        /**
         * Android requires this static field to rebuild items. Its reads must run in the same
         * order as writeToParcel writes: openid, avatar, encryptAccount, remark, then the checked
         * flag. Reordering either side shifts every value.
         */
        public static final Creator<FollowableListItem> CREATOR = new Creator<FollowableListItem>() {
            public FollowableListItem createFromParcel(Parcel source) {
                FollowableListItem followableListItem = new FollowableListItem();
                followableListItem.mOpenid = source.readString();
                followableListItem.mAvatar = source.readString();
                followableListItem.mEncryptAccount = source.readString();
                followableListItem.mRemark = source.readString();
                // The flag travels as the text "true" or "false". Any other string, including
                // null, reads back as false.
                followableListItem.mIsChecked = TextUtils.equals("true", source.readString());
                return followableListItem;
            }

            public FollowableListItem[] newArray(int size) {
                return new FollowableListItem[size];
            }
        };

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mOpenid);
            dest.writeString(this.mAvatar);
            dest.writeString(this.mEncryptAccount);
            dest.writeString(this.mRemark);
            // String.valueOf yields exactly "true" or "false", which the read side compares
            // against.
            dest.writeString(String.valueOf(this.mIsChecked));
        }

        public int describeContents() {
            // 0 because the item holds no file descriptors.
            return 0;
        }
    }
}
