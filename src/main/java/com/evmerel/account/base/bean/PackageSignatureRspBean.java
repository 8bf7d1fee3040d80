/*
 * Keeps package entries, each a package name with its signature strings, filled by Gson from
 * packageList or through addPackageSignature. A lookup goes by exact name through
 * findPackageSignature, and then containsSignature tests one signature; empty input or unset data
 * gives null or false. Equality and hash use only the list. Since PackageSignature keeps Object's
 * equals, two lists match only when they hold the same entry objects in the same order.
 */
package com.evmerel.account.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 存储各个包名的签名
 */
public class PackageSignatureRspBean {

    /**
     * 存储包名和它的签名
     */
    @SerializedName("packageList")
    List<PackageSignature> mPackageSignatures;

    /**
     * Creates the list on first use because Gson leaves it null when packageList is absent. A
     * duplicate package name is appended, not merged.
     */
    public final void addPackageSignature(PackageSignature packageSignature) {
        if (mPackageSignatures == null) {
            mPackageSignatures = new ArrayList<>();
        }
        mPackageSignatures.add(packageSignature);
    }

    public final List<PackageSignature> getPackageSignatures() {
        return mPackageSignatures;
    }

    /**
     * Returns the first exact, case-sensitive name match, so a later duplicate is never found.
     * Gives null for an empty name, an empty or unset list, or no match.
     */
    public final PackageSignature findPackageSignature(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (mPackageSignatures != null && mPackageSignatures.size() > 0) {
            for (PackageSignatureRspBean.PackageSignature packageSignature :
                    mPackageSignatures) {
                if (packageName.equals(packageSignature.mPackageName)) {
                    return packageSignature;
                }
            }
        }
        return null;
    }

    /**
     * 一个包名对应它的签名集合
     */
    public static class PackageSignature {
        @SerializedName("appPackageName")
        String mPackageName;
        @SerializedName("appSignatures")
        List<String> mSignatures;

        public PackageSignature() {
        }

        /**
         * Copies the varargs into a new list; with no signatures the list is empty rather than
         * null.
         */
        public PackageSignature(String packageName, String... signatures) {
            mPackageName = packageName;
            mSignatures = new ArrayList<>();
            mSignatures.addAll(Arrays.asList(signatures));
        }

        public final boolean containsSignature(String signature) {
            if (TextUtils.isEmpty(signature)) {
                return false;
            }
            if (mSignatures == null) {
                return false;
            }

            return mSignatures.contains(signature);
        }

        public final String getPackageName() {
            return mPackageName;
        }
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PackageSignatureRspBean
                strings = (PackageSignatureRspBean) o;
        return Objects.equals(mPackageSignatures, strings.mPackageSignatures);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(mPackageSignatures);
    }
}
