package push;

import java.util.HashMap;

/**
 * The common fields of a push message handed on for display (MiscUtils.convertMessage).
 */
public final class DispatchEvent {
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
    public String source;
    public HashMap<String, String> extras;
    /** The sender's JSON payload of where a click leads (skipUri, deepLink, bizType ...). */
    public String skipContent;
}
