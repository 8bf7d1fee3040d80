package messaging;

import android.os.Handler;

/** A client of push commands: the handler its messages are handled on. */
public class MessageClient {
    public Handler messageHandler;
}
