/*
 * Carries the bind-security guide response, filled from JSON by Gson and passed between Android
 * components as a Parcelable. The outer bean holds a nested ResultPageInfo, a completed item
 * value, a completion random number and two scene strings. The nested bean holds a title, content
 * and sub-content. Each class writes its fields in a fixed order and its CREATOR reads them back
 * through the Parcel constructor in that same order.
 */
package com.evmerel.account.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定安全引导配置信息bean
 */
public class BindSecurityGuideRspBean implements Parcelable {
    /**
     * 结果页显示信息
     */
    @SerializedName("resultPageInfo")
    private ResultPageInfo mResultPageInfo;

    /**
     * 完成的条目
     */
    @SerializedName("completeItem")
    private int mCompleteItem;

    /**
     * 完成随机数
     */
    @SerializedName("completeRandomNum")
    private String mCompleteRandomNum;

    /**
     * h5场景
     */
    @SerializedName("h5Scene")
    private String mH5Scene;

    /**
     * 场景信息
     */
    @SerializedName("bizScene")
    private String mBizScene;

    /**
     * Reads in exactly the order writeToParcel writes: result page, complete item, random number,
     * H5 scene, business scene. Changing one side without the other misaligns every later field.
     */
    public BindSecurityGuideRspBean(Parcel parcel) {
        // writeParcelable records the nested object's class name. Using ResultPageInfo's class
        // loader lets readParcelable resolve it, and a null result page written out comes back as
        // null.
        mResultPageInfo = parcel.readParcelable(ResultPageInfo.class.getClassLoader());
        mCompleteItem = parcel.readInt();
        mCompleteRandomNum = parcel.readString();
        mH5Scene = parcel.readString();
        mBizScene = parcel.readString();
    }

    public final String getBizScene() {
        return mBizScene;
    }

    public final int getCompleteItem() {
        return mCompleteItem;
    }

    public final String getCompleteRandomNum() {
        return mCompleteRandomNum;
    }

    public final String getH5Scene() {
        return mH5Scene;
    }

    public final ResultPageInfo getResultPageInfo() {
        return mResultPageInfo;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Passes the caller's flags on to the nested parcelable's own writeToParcel.
        parcel.writeParcelable(mResultPageInfo, flags);
        parcel.writeInt(mCompleteItem);
        parcel.writeString(mCompleteRandomNum);
        parcel.writeString(mH5Scene);
        parcel.writeString(mBizScene);
    }

    /**
     * 结果页bean
     */
    public static class ResultPageInfo implements Parcelable {
        /**
         * 结果页标题
         */
        @SerializedName("title")
        private String mTitle;

        /**
         * 结果页内容
         */
        @SerializedName("content")
        private String mContent;

        /**
         * 结果页内容补充
         */
        @SerializedName("subContent")
        private String mSubContent;


        /**
         * Reads title, content and sub-content in the order writeToParcel writes them. writeString
         * and readString carry null strings through as null.
         */
        public ResultPageInfo(Parcel parcel) {
            mTitle = parcel.readString();
            mContent = parcel.readString();
            mSubContent = parcel.readString();
        }

        public final String getContent() {
            return mContent;
        }

        public final String getSubContent() {
            return mSubContent;
        }

        public final String getTitle() {
            return mTitle;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(mTitle);
            parcel.writeString(mContent);
            parcel.writeString(mSubContent);
        }

        /**
         * Parcelable requires this static CREATOR. readParcelable in the outer constructor looks
         * it up by name to rebuild the nested object.
         */
        public static final Creator<ResultPageInfo> CREATOR = new Creator<ResultPageInfo>() {
            @Override
            public ResultPageInfo createFromParcel(Parcel in) {
                return new ResultPageInfo(in);
            }

            @Override
            public ResultPageInfo[] newArray(int size) {
                // Only allocates an empty array of the requested size; its entries stay null.
                return new ResultPageInfo[size];
            }
        };
    }

    public static final Creator<BindSecurityGuideRspBean> CREATOR = new Creator<BindSecurityGuideRspBean>() {
        @Override
        public BindSecurityGuideRspBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read in the exact order
            // writeToParcel writes.
            return new BindSecurityGuideRspBean(in);
        }

        @Override
        public BindSecurityGuideRspBean[] newArray(int size) {
            return new BindSecurityGuideRspBean[size];
        }
    };
}
