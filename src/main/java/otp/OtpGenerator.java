/*
 * Computes the HMAC behind a time-based one-time password. The time is divided into steps to form
 * a counter, the secret is transformed by DigestEngine, and the result keys an HMAC of the counter
 * using the configured algorithm.
 */
package otp;

import com.evmerel.account.base.totp.HashingAlgorithm;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import codec.DigestEngine;
import codec.DigestState;
import java.nio.charset.StandardCharsets;

public final class OtpGenerator {

    public final HashingAlgorithm algorithm;

    public OtpGenerator(HashingAlgorithm algorithm) {
        if (algorithm == null) {
            throw new InvalidParameterException("HashingAlgorithm must not be null.");
        }
        this.algorithm = algorithm;
    }

    public final byte[] computeHmac(String secret, long time, int step) throws InvalidKeyException, NoSuchAlgorithmException {
        // Counter as an 8-byte big-endian value
        byte[] data = new byte[8];
        // The counter is time / step, so time 59 with step 30 gives 1. A step of 0 throws
        // ArithmeticException.
        long k = time / (long) step;
        // Bytes are filled from the last index down, taking the low 8 bits each time, so counter 1
        // becomes seven zero bytes followed by 01.
        for (int i = 8; i-- > 0; k >>>= 8) {
            data[i] = (byte) k;
        }
        DigestEngine digest = new DigestEngine();
        byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
        // An empty secret skips the transform and reaches SecretKeySpec unchanged, which rejects
        // an empty key.
        if (secretBytes != null && secretBytes.length != 0) {
            DigestState.DigestOutput output = new DigestState.DigestOutput();
            digest.process(secretBytes, secretBytes.length, output);
            digest.process(secretBytes, -1, output);
            int len = output.pos;
            byte[] w = new byte[len];
            if (output.buffer != null) {
                // Copies the unread bytes, from readPos up to pos, to the start of w, which is
                // sized to pos.
                int n = Math.min(len - output.readPos, len);
                System.arraycopy(output.buffer, output.readPos, w, 0, n);
                output.readPos += n;
                if (output.readPos >= output.pos) {
                    output.buffer = null;
                }
            }
            secretBytes = w;
        }
        SecretKeySpec keySpec = new SecretKeySpec(secretBytes, algorithm.getHmacAlgorithm());
        Mac mac = Mac.getInstance(algorithm.getHmacAlgorithm());
        mac.init(keySpec);
        return mac.doFinal(data);
    }
}
