package otp;

import static org.junit.Assert.assertEquals;

import com.evmerel.account.base.totp.HashingAlgorithm;

import org.junit.Test;

/** The device code that the device-code dialog shows comes from OtpGenerator's HMAC. */
public class OtpGeneratorTest {

    /** RFC 6238's SHA-256 seed, Base32-encoded as the server hands the device-code key. */
    private static final String SEED = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA====";

    private static String code(byte[] hash) {
        // the dialog's dynamic truncation to six digits
        int offset = hash[hash.length - 1] & 0xf;
        long truncated = 0;
        for (int i = 0; i < 4; i++) {
            truncated = truncated << 8 | (hash[offset + i] & 0xffL);
        }
        return String.format("%06d", (truncated & 0x7fffffffL) % 1000000);
    }

    @Test
    public void deviceCodeMatchesTheRfc6238Vectors() throws Exception {
        OtpGenerator generator = new OtpGenerator(HashingAlgorithm.SHA256);
        assertEquals("119246", code(generator.computeHmac(SEED, 59, 30)));
        assertEquals("084774", code(generator.computeHmac(SEED, 1111111109, 30)));
    }

    @Test(expected = ArithmeticException.class)
    public void zeroTimeStepFails() throws Exception {
        new OtpGenerator(HashingAlgorithm.SHA256).computeHmac(SEED, 59, 0);
    }
}
