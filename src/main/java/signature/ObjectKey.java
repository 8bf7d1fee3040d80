/*
 * Wraps any object as a hashable key. Its digest bytes are the UTF-8 text of the object's
 * toString, while equals and hashCode defer to the wrapped object.
 */
package signature;

import androidx.appcompat.widget.SecurityWrapHelpers;
import core.option.HashableKey;

import java.security.MessageDigest;

public final class ObjectKey implements HashableKey {

    public final Object object;

    public ObjectKey(Object object) {
        SecurityWrapHelpers.requireNonNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest input depends only on the text form, so two unequal objects that print the
        // same text feed identical bytes.
        messageDigest.update(object.toString().getBytes(HashableKey.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) o;
            return object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + object
                + '}';
    }
}
