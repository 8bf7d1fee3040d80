// Stand-in for the vendor ROM security-key service's result (com.vivo.services.cipher.utils.VivoSecurityKeyResult):
// the result code, output data and key facts of one key operation. The stock framework has no such service, so
// no instance ever comes back from it.
package com.vivo.services.cipher.utils;

public class VivoSecurityKeyResult {

    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public int needUpdateKey;
}
