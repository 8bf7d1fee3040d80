package push;

import java.util.HashMap;

/**
 * A push notification message as the push client stores it: the fields MiscUtils packs into and
 * reads back from its positional JSON array.
 */
public final class PushMessage {
    public int type;
    public String title;
    public String content;
    public String subTitle;
    public int priority;
    public String icon;
    public String image;
    public String link;
    public String ticker;
    public int channel;
    public boolean clickable;
    public HashMap<String, String> extras;
    public int category;
    public String categoryValue;
    public boolean flagBool;
    public String flagText;
    public int reserved;
    public int badge;
    public String badgeText;
    public int sound;
    public int expire;
    public int flags;
    /** 1 when the message is shown without sound and vibration (flag bit 16 set, bit 32 clear). */
    public int silent;
    /** Where the message came from; not part of the stored array. */
    public String source;
}
