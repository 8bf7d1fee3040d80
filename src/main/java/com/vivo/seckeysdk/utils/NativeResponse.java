/*
 * Carries the result of one native cipher operation as a mutable bean: an error code, a key
 * version, the output bytes, and optional arrays for a public-key hash, IV, additional data,
 * Galois MAC and ECC public key. SDKCipherNative.execute returns one of these, and callers read
 * its fields through the getters. Each getter returns the stored array reference itself, and each
 * setter keeps the reference it is given, so the arrays are shared with whoever set them.
 */
package com.vivo.seckeysdk.utils;

import app.helper.SystemUtils2;

public class NativeResponse {
    private byte[] additionalData;
    private byte[] eccPublicKey;
    /**
     * Stays zero until setErr is called; toString always prints it.
     */
    private int err = 0;
    private byte[] galoisMAC;
    private byte[] iv;
    private int keyVersion;
    private byte[] output;
    private byte[] pubicKeyHash;

    /**
     * Every byte getter returns null and getKeyVersion returns zero until the matching setter
     * runs.
     */
    public NativeResponse() {
        this.output = null;
        this.keyVersion = 0;
        this.pubicKeyHash = null;
        this.iv = null;
        this.additionalData = null;
        this.galoisMAC = null;
        this.eccPublicKey = null;
    }

    public byte[] getAdditionalData() {
        return this.additionalData;
    }

    public byte[] getEccPublicKey() {
        return this.eccPublicKey;
    }

    public int getErr() {
        return this.err;
    }

    public byte[] getGaloisMAC() {
        return this.galoisMAC;
    }

    public byte[] getIV() {
        return this.iv;
    }

    public int getKeyVersion() {
        return this.keyVersion;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public byte[] getPubicKeyHash() {
        return this.pubicKeyHash;
    }

    public void setAdditionalData(byte[] additionalData) {
        this.additionalData = additionalData;
    }

    public void setEccPublicKey(byte[] eccPublicKey) {
        this.eccPublicKey = eccPublicKey;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setGaloisMAC(byte[] galoisMAC) {
        this.galoisMAC = galoisMAC;
    }

    public void setIV(byte[] iv) {
        this.iv = iv;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /**
     * A null or empty output is logged at debug level but still stored, so getOutput can return
     * null or an empty array.
     */
    public void setOutput(byte[] output) {
        if (output == null || output.length == 0) {
            SystemUtils2.logDebug("SecurityKey", "output is null");
        }
        this.output = output;
    }

    public void setPubicKeyHash(byte[] pubicKeyHash) {
        this.pubicKeyHash = pubicKeyHash;
    }

    /**
     * Always prints err and key version. Output and pubicKeyHash appear only when non-empty, each
     * decoded with the platform default charset, so raw binary can print as replacement
     * characters. Example: err 0, version 2 and no output give "err:0;key version:2;". IV, MAC,
     * additional data and ECC key are never printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("err:");
        builder.append(this.err);
        builder.append(";");
        String errPart = builder.toString();
        StringBuilder builder3 = new StringBuilder();
        builder3.append(errPart);
        builder3.append("key version:");
        builder3.append(this.keyVersion);
        builder3.append(";");
        String result = builder3.toString();
        if (!(this.output == null || this.output.length == 0)) {
            StringBuilder builder5 = new StringBuilder();
            builder5.append(result);
            builder5.append("output:");
            builder5.append(new String(this.output));
            builder5.append(";");
            result = builder5.toString();
        }
        if (!(this.pubicKeyHash == null || this.pubicKeyHash.length == 0)) {
            StringBuilder builder6 = new StringBuilder();
            builder6.append(result);
            builder6.append("pubicKeyHash:");
            builder6.append(new String(this.pubicKeyHash));
            builder6.append(";");
            result = builder6.toString();
        }
        return result;
    }
}
