/*
 * Channel result for a block record made of several numeric fields plus text. It is valid only
 * when the key numbers are positive and the length matches the text.
 */
package channel;

import android.text.TextUtils;

public final class BlockChannel extends ChannelResult {
    public long id;
    public long length;
    public String text;
    public long sequence;
    public long extra;
    public int count;
    public long stamp;

    /**
     * Every number starts at zero and the text starts empty, so a new block is never valid.
     */
    public BlockChannel() {
        this.id = 0;
        this.length = 0;
        this.sequence = 0;
        this.text = "";
        this.extra = 0;
        this.count = 0;
        this.stamp = 0;
    }

    public final boolean isValid() {
        // extra and stamp are not checked. The length must equal the text length plus 12, so text
        // of 20 characters needs a length of 32.
        if (!TextUtils.isEmpty(this.text) && this.length > 0 && this.id > 0 && this.sequence > 0 && this.count > 0 && this.length == this.text.length() + 12) {
            return true;
        }
        return false;
    }

    public final String getText() {
        return text;
    }

    public final String toString() {
        return new StringBuilder("V2ChannelBlock{")
            .append(this.id).append(",")
            .append(this.length).append(",")
            .append(this.sequence).append(",")
            .append(this.text).append(",")
            .append(this.extra).append(",")
            .append(this.count).append(",")
            .append(this.stamp).append("}").toString();
    }
}
