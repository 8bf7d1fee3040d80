/*
 * Models one deep-link answer: a package name and a list of URL entries, each paired with an int
 * start version. Both classes define value equality over all their fields with matching hash
 * codes, so instances can be compared or kept in hash sets, and the entries sort by start version
 * so one can be picked among them.
 */
package com.evmerel.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class DeepLinkRspBean {
    @SerializedName("urlList")
    private List<DeepLinkBean> mDeepLinkBeans;
    @SerializedName("pkg")
    private String mPackageName;

    /**
     * Declared as a non-static inner class, so outside code that creates one directly needs an
     * enclosing DeepLinkRspBean, as in outer.new DeepLinkBean().
     */
    public class DeepLinkBean implements Comparable<DeepLinkBean> {
        @SerializedName("url")
        private String mDeepLinkUrl;
        @SerializedName("start")
        private int mStartVersion;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Requires the exact same class, so a subclass instance is never equal to a
            // DeepLinkBean.
            if (DeepLinkBean.class != obj.getClass()) {
                return false;
            }
            DeepLinkBean deepLinkBean = (DeepLinkBean) obj;
            return this.mStartVersion == deepLinkBean.mStartVersion && Objects.equals(this.mDeepLinkUrl, deepLinkBean.mDeepLinkUrl);
        }

        public String getDeepLinkUrl() {
            return this.mDeepLinkUrl;
        }

        public int getStartVersion() {
            return this.mStartVersion;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal entries always get equal
            // hash codes.
            return Objects.hash(this.mDeepLinkUrl, this.mStartVersion);
        }

        public void setDeepLinkUrl(String deepLinkUrl) {
            this.mDeepLinkUrl = deepLinkUrl;
        }

        public void setStartVersion(int startVersion) {
            this.mStartVersion = startVersion;
        }

        // Sorts by start version, newest first
        @Override
        public int compareTo(DeepLinkBean deepLinkBean) {
            // With this at 10 and the other at 20 the result is 10, so the version-20 entry sorts
            // ahead; equal versions give 0.
            return deepLinkBean.mStartVersion - this.mStartVersion;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (DeepLinkRspBean.class != obj.getClass()) {
            return false;
        }
        DeepLinkRspBean deepLinkRspBean = (DeepLinkRspBean) obj;
        // The lists are compared element by element through DeepLinkBean.equals and the comparison
        // depends on order, so the same URLs in a different order make two responses unequal.
        return Objects.equals(this.mPackageName, deepLinkRspBean.mPackageName) && Objects.equals(this.mDeepLinkBeans, deepLinkRspBean.mDeepLinkBeans);
    }

    public List<DeepLinkBean> getDeepLinkBeans() {
        return this.mDeepLinkBeans;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mPackageName, this.mDeepLinkBeans);
    }

    public void setDeepLinkBeans(List<DeepLinkBean> deepLinkBeans) {
        this.mDeepLinkBeans = deepLinkBeans;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
}
