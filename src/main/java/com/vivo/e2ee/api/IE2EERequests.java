/*
 * Mutable holders for the arguments of each call, filled through setters and read by
 * E2EEFactory.RequestBundler to build Bundles. Six classes derive from BaseRequest, which holds
 * the token, package name, key hash and extra bundle that putBaseFields copies; three stand alone.
 * Each isValidate override checks its own fields and then defers to its parent, so a
 * FindDecryptRequest is checked at four levels. Setters and getters store and return the given
 * arrays and bundles directly.
 */
package com.vivo.e2ee.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.internal.widget.LockscreenCredential;

import java.util.Arrays;

public interface IE2EERequests {

    /**
     * Standalone request for changing the security code: it does not extend BaseRequest, so no
     * token, package name or key hash travels with it.
     */
    class UpdateSecurityCodeRequest {

        /**
         * Values for mPINType. setPINType does not check them, so any int reaches the bundle.
         */
        public static final int PIN_TYPE_PATTERN = 0;
        public static final int PIN_TYPE_PIN_FOUR = 1;
        public static final int PIN_TYPE_PIN_SIX = 2;
        public static final int PIN_TYPE_PIN_MAX_SIX = 3;
        public static final int PIN_TYPE_COMPLEX = 4;


        private long mGateHandle;

        private LockscreenCredential mPINHash;
        private int mPINType;
        private Bundle mExtraBundle;


        public long getGateHandle() {
            return mGateHandle;
        }

        public LockscreenCredential getPINHash() {
            return mPINHash;
        }

        public int getPINType() {
            return mPINType;
        }

        public Bundle getExtraBundle() {
            return mExtraBundle;
        }


        public void setGateHandle(long gateHandle) {
            mGateHandle = gateHandle;
        }

        public void setPINHash(LockscreenCredential PINHash) {
            mPINHash = PINHash;
        }

        public void setPINType(int PINType) {
            mPINType = PINType;
        }

        public void setExtraBundle(Bundle extraBundle) {
            mExtraBundle = extraBundle;
        }


        // 校验参数
        public boolean isValidate() {
            // Only the credential is required; the gate handle and type pass at any value,
            // including an unset 0.
            if (mPINHash == null) {
                return false;
            }
            return true;
        }
    }

    /**
     * Adds nothing to BaseRequest. The enable call sends only the base fields.
     */
    class EnableE2EERequest extends BaseRequest {
    }

    class EncryptRequest extends BaseRequest {
        /**
         * Values for mDEKType. They are copied unchecked into the DEKType key, and an unset type
         * stays 0.
         */
        public static final int DEK_TYPE_RSA_2048_OAEP = 2;
        public static final int DEK_TYPE_AES_CBC_256 = 3;


        private int mDEKType;

        private byte[] mDatas;

        public int getDEKType() {
            return mDEKType;
        }

        public byte[] getDatas() {
            return mDatas;
        }


        public void setDEKType(int DEKType) {
            mDEKType = DEKType;
        }

        public void setDatas(byte[] datas) {
            mDatas = datas;
        }


        // 校验参数，子类根据自己需求实现
        public boolean isValidate() {
            // Data must be non-null, though an empty array passes, and then the base fields are
            // checked.
            return mDatas != null && super.isValidate();
        }

    }

    class DecryptRequest extends BaseRequest {
        private String mCipher;


        public String getCipher() {
            return mCipher;
        }


        public void setCipher(String cipher) {
            mCipher = cipher;
        }

        // 校验参数，子类根据自己需求实现
        public boolean isValidate() {

            // The cipher is not checked; only the BaseRequest fields are.
            return super.isValidate();
        }

    }

    /**
     * toDecryptBundle writes these four fields when it sees this type and marks decryptType 1.
     */
    class ECIESDecryptRequest extends DecryptRequest {
        private String mDEKKeyId;
        private byte[] mPk;
        private byte[] mData;
        private String mSecureBaseId;


        public String getDEKKeyId() {
            return mDEKKeyId;
        }

        public byte[] getPk() {
            return mPk;
        }

        public byte[] getData() {
            return mData;
        }

        public String getSecureBaseId() {
            return mSecureBaseId;
        }


        public void setDEKKeyId(String DEKKeyId) {
            mDEKKeyId = DEKKeyId;
        }

        public void setPk(byte[] pk) {
            mPk = pk;
        }

        public void setData(byte[] data) {
            mData = data;
        }

        public void setSecureBaseId(String secureBaseId) {
            mSecureBaseId = secureBaseId;
        }


        // 校验参数，子类根据自己需求实现
        public boolean isValidate() {
            // The key id must be non-empty and the public key non-null. mData and mSecureBaseId
            // are not checked.
            if (TextUtils.isEmpty(this.mDEKKeyId) || this.mPk == null) {
                return false;
            }

            return super.isValidate();
        }

        @Override
        public String toString() {
            // Arrays are printed element by element; mSecureBaseId is left out.
            return "FindDecryptRequest{" +
                    "mDEKKeyId='" + mDEKKeyId + '\'' +
                    ", mPk=" + Arrays.toString(mPk) +
                    ", mData=" + Arrays.toString(mData) +
                    '}';
        }
    }

    /**
     * toDecryptBundle writes all ECIES keys plus E2EEId for this type, then sets decryptType 0 and
     * forfind true.
     */
    class FindDecryptRequest extends ECIESDecryptRequest {
        private String mE2EEId;


        public String getE2EEId() {
            return mE2EEId;
        }


        public void setE2EEId(String e2EEId) {
            mE2EEId = e2EEId;
        }

        // 校验参数，子类根据自己需求实现
        public boolean isValidate() {
            // Checked first, so an empty id fails before the ECIES and base checks run. A valid
            // find request needs the id, key id, public key, token, package name and key hash.
            if (TextUtils.isEmpty(this.mE2EEId)) {
                return false;
            }
            return super.isValidate();
        }

        @Override
        public String toString() {
            // Nests the parent's string, so the ECIES fields follow the id.
            return "FindDecryptRequest{" +
                    "mE2EEId='" + mE2EEId + '\'' +
                    ", super='" + super.toString() + '}';
        }
    }

    class ExportPkRequest extends BaseRequest {


        private int mDEKType;

        public int getDEKType() {
            return mDEKType;
        }

        public void setDEKType(int DEKType) {
            mDEKType = DEKType;
        }

    }

    /**
     * Standalone: it has only a token and an extra bundle, is written by
     * toNotifyAccountExitBundle, and has no isValidate.
     */
    class NotifyAccountExitRequest {

        private String mBizToken;
        private Bundle mExtraBundle;

        public String getBizToken() {
            return mBizToken;
        }

        public Bundle getExtraBundle() {
            return mExtraBundle;
        }


        public void setBizToken(String bizToken) {
            mBizToken = bizToken;
        }

        public void setExtraBundle(Bundle extraBundle) {
            mExtraBundle = extraBundle;
        }

    }

    class QueryE2EEEnableRequest {

        private Bundle mExtraBundle;

        public Bundle getExtraBundle() {
            return mExtraBundle;
        }

        public void setExtraBundle(Bundle extraBundle) {
            mExtraBundle = extraBundle;
        }
    }

    class BaseRequest {
        /**
         * Package name and key hash default to the non-empty literal "null", so they pass
         * isValidate until set to null or empty. The token has no default and must be set.
         */
        private String mPubKeyHash = "null";
        private String mBizToken;
        private String mPackageName = "null";
        private Bundle mExtraBundle;


        public String getPubKeyHash() {
            return mPubKeyHash;
        }

        public String getBizToken() {
            return mBizToken;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public Bundle getExtraBundle() {
            return mExtraBundle;
        }


        public void setPubKeyHash(String pubKeyHash) {
            mPubKeyHash = pubKeyHash;
        }

        public void setBizToken(String bizToken) {
            mBizToken = bizToken;
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        public void setExtraBundle(Bundle extraBundle) {
            mExtraBundle = extraBundle;
        }


        // 校验参数，子类根据自己需求实现
        public boolean isValidate() {
            // TextUtils.isEmpty treats null and "" alike, so each of the three fields fails on
            // either one.
            if (TextUtils.isEmpty(mBizToken)
                    || TextUtils.isEmpty(mPackageName)
                    || TextUtils.isEmpty(mPubKeyHash)) {
                return false;
            }
            return true;
        }
    }
}
