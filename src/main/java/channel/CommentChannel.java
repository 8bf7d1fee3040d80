/*
 * Channel result for a comment record, valid when its id is positive and its text is not empty.
 */
package channel;

import android.text.TextUtils;

public final class CommentChannel extends ChannelResult {
    public long id;
    public short type;
    public String text;

    public final boolean isValid() {
        // type plays no part in validity. An id of zero or below, or null or empty text, makes the
        // result invalid.
        if (this.id <= 0 || TextUtils.isEmpty(this.text)) {
            return false;
        }
        return true;
    }

    public final String getText() {
        return text;
    }

    public final String toString() {
        return new StringBuilder("V1ChannelComment{")
            .append(this.id).append(",").append(this.text)
            .append("',").append(this.type).append('}').toString();
    }
}
