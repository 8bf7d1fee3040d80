/*
 * Keys that write themselves into a MessageDigest and define equality; UTF_8 encodes key strings.
 */
package core.option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface HashableKey {

    Charset UTF_8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
