/*
 * Stand-in for the vendor ROM framework class android.security.keymaster.VivoSecurityKeyResult
 * (the result of a key operation of the ROM's keystore), which stock Android lacks. Stock Android
 * has no such keystore, so no call returns one; the type is what callers test results against.
 */
package android.security.keymaster;

public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public int needUpdateKey;

    public VivoSecurityKeyResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
