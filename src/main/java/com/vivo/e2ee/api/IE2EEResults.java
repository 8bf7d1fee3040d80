/*
 * Result objects parsed from the Bundles a service returns, each subclass adding the fields of one
 * call. The Bundle constructor in BaseResult reads serviceErrorCode, makes it the result code,
 * then calls the overridable updateFromBundle. Each subclass extends that method by calling super
 * first and then reading its own keys. The (code, msg) constructors skip this parsing entirely.
 */
package com.vivo.e2ee.api;

import android.os.Bundle;

import java.util.ArrayList;

public interface IE2EEResults {

    class QueryEnableE2EEResult extends BaseResult {

        private boolean mIsEnable;

        public QueryEnableE2EEResult(int code, String msg) {
            super(code, msg);
        }

        public QueryEnableE2EEResult(Bundle bundle) {
            super(bundle);
        }


        public boolean IsEnable() {
            return mIsEnable;
        }

        @Override
        public void updateFromBundle(Bundle bundle) {
            super.updateFromBundle(bundle);
            if (bundle == null) {
                return;
            }
            // getBoolean yields false when isEnable is missing, so an absent key reads as not
            // enabled.
            mIsEnable = bundle.getBoolean("isEnable");
        }
    }

    class DecryptResult extends BaseResult {

        private byte[] mDatas;

        public DecryptResult(int code, String msg, byte[] result) {
            super(code, msg);
            mDatas = result;
        }

        public DecryptResult(Bundle bundle) {
            super(bundle);
        }

        public byte[] getDatas() {
            return mDatas;
        }


        @Override
        public void updateFromBundle(Bundle bundle) {
            super.updateFromBundle(bundle);
            if (bundle == null) {
                return;
            }
            // A missing data key leaves mDatas null.
            mDatas = bundle.getByteArray("data");
        }

    }

    class EncryptResult extends BaseResult {

        private String mEncryptData;

        public EncryptResult(int code, String msg, String result) {
            super(code, msg);
            mEncryptData = result;
        }

        public EncryptResult(Bundle bundle) {
            super(bundle);
        }

        public String getEncryptData() {
            return mEncryptData;
        }


        @Override
        public void updateFromBundle(Bundle bundle) {
            super.updateFromBundle(bundle);
            if (bundle == null) {
                return;
            }

            // Here data is read as a String, unlike DecryptResult. If the key holds another type,
            // getString returns null.
            mEncryptData = bundle.getString("data");
        }
    }

    class EnableE2EEResult extends BaseResult {

        private boolean mIsEnable;

        public EnableE2EEResult(int code, String msg) {
            super(code, msg);
        }

        public EnableE2EEResult(Bundle bundle) {
            super(bundle);
        }


        public boolean IsEnable() {
            return mIsEnable;
        }

        @Override
        public void updateFromBundle(Bundle bundle) {
            super.updateFromBundle(bundle);
            if (bundle == null) {
                return;
            }
            // As in QueryEnableE2EEResult, a missing isEnable key reads as false.
            mIsEnable = bundle.getBoolean("isEnable");
        }
    }

    class ExportPkResult extends BaseResult {

        private String mDEKKeyId;
        private byte[] mDEKPk;
        private String mSecureBaseId;
        private ArrayList<String> mDEKCertChain;

        public ExportPkResult(int code, String msg) {
            super(code, msg);
        }

        public ExportPkResult(Bundle bundle) {
            super(bundle);
        }


        public String getDEKKeyId() {
            return mDEKKeyId;
        }

        public byte[] getDEKPk() {
            return mDEKPk;
        }

        public String getSecureBaseId() {
            return mSecureBaseId;
        }

        public ArrayList<String> getDEKCertChain() {
            return mDEKCertChain;
        }


        @Override
        public void updateFromBundle(Bundle bundle) {
            super.updateFromBundle(bundle);
            if (bundle == null) {
                return;
            }
            // Each missing key leaves its field null.
            mDEKKeyId = bundle.getString("DEKKeyId");
            mDEKPk = bundle.getByteArray("DEKPk");
            mSecureBaseId = bundle.getString("secureBaseId");
            mDEKCertChain = bundle.getStringArrayList("DEKCertChain");

        }

    }


    /**
     * mMsg is set only by the (code, msg) constructor, so results built from a bundle keep it
     * null.
     */
    class BaseResult {
        protected int mCode;
        protected String mMsg;
        protected int mServiceErrorCode = -1;
        private Bundle mSourceBundle;

        public BaseResult(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public BaseResult(Bundle bundle) {
            // With a null bundle, mServiceErrorCode and mCode stay -1 and mSourceBundle stays
            // null. updateFromBundle still runs with null, which is why each override returns
            // early on null after calling super.
            if (bundle != null) {
                mSourceBundle = bundle;
                mServiceErrorCode = bundle.getInt("serviceErrorCode", -1);
            }
            mCode = mServiceErrorCode;
            try {
                // This runs inside the constructor, before subclass field initializers. Subclass
                // fields have none; adding one would overwrite the value parsed here. Any
                // exception is printed and swallowed, so fields set before it keep their values.
                updateFromBundle(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }

        /**
         * Only code 0 counts as success, so the -1 used for a missing service code is a failure.
         */
        public boolean isSuccess() {
            return mCode == 0;
        }

        public Bundle getSourceBundle() {
            return mSourceBundle;
        }


        /**
         * Empty hook. Overrides call super first and then read their own keys.
         */
        public void updateFromBundle(Bundle bundle) {

        }

        @Override
        public String toString() {
            return "BaseResult{" +
                    "mCode=" + mCode +
                    ", mMsg='" + mMsg + '\'' +
                    ", mServiceErrorCode=" + mServiceErrorCode +
                    '}';
        }
    }
}
