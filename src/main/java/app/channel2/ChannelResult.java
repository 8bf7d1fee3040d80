/*
 * Channel-check reply holding a boolean data flag, a message and a code, which getCode returns.
 */
package app.channel2;

import app.net.NetResponse;

public final class ChannelResult extends NetResponse {
    public boolean data;
    public int code;
    public String message;

    @Override
    public final int getCode() {
        return this.code;
    }
}
