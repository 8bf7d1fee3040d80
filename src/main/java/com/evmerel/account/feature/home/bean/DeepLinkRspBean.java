/*
 * Pairs one package name with a list of deep-link entries, each holding a start version and a URL.
 * Both levels define value equality, so two beans are equal when the package and every entry match
 * in order, since List.equals compares element by element. Entries sort by start version, highest
 * first, through compareTo.
 */
package com.evmerel.account.feature.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * @Description 一个 pkg 对应一个或多个 deepLink 链接
 */
public class DeepLinkRspBean {
    @SerializedName("pkg")
    private String mPackageName;
    @SerializedName("urlList")
    private List<DeepLinkBean> mDeepLinkBeans;

    public final List<DeepLinkBean> getDeepLinkBeans() {
        return this.mDeepLinkBeans;
    }

    public final String getPackageName() {
        return this.mPackageName;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeepLinkRspBean deepLinkRspBean = (DeepLinkRspBean) obj;
        // List equality is order-sensitive, so the same entries in a different order make two
        // beans unequal.
        if (!Objects.equals(this.mPackageName, deepLinkRspBean.mPackageName) || !Objects.equals(this.mDeepLinkBeans, deepLinkRspBean.mDeepLinkBeans)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.mPackageName, this.mDeepLinkBeans);
    }

    /**
     * Raw Comparable: compareTo casts its argument, so sorting it together with other types throws
     * ClassCastException.
     */
    public class DeepLinkBean implements Comparable{
        @SerializedName("start")
        private int mStartVersion;
        @SerializedName("url")
        private String mDeepLinkUrl;

        public final String getDeepLinkUrl() {
            return this.mDeepLinkUrl;
        }

        public final int getStartVersion() {
            return this.mStartVersion;
        }

        /**
         * Subtracts this start version from the other's, reversing natural order: entries with
         * start 30 and 10 sort as 30 then 10, so the highest start version comes first.
         */
        @Override
        public final int compareTo(Object obj) {
            return ((DeepLinkBean) obj).mStartVersion - this.mStartVersion;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            DeepLinkBean deepLinkBean = (DeepLinkBean) obj;
            // Both start version and URL must match; a null URL equals only another null URL.
            return this.mStartVersion == deepLinkBean.mStartVersion && Objects.equals(this.mDeepLinkUrl, deepLinkBean.mDeepLinkUrl);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(this.mDeepLinkUrl, Integer.valueOf(this.mStartVersion));
        }
    }
}
