package app.realname;

import app.net.NetResponse;

/**
 * The anti-addiction config of the union SDK, as ResultParser reads it from the "data" object of the
 * server's answer.
 */
public class ZenvaRioConfig extends NetResponse {
    /** Account type; only type 1 gets the countdown. */
    public int accountType;
    /** Minutes of play left. */
    public int timeAvailable;
    /** Prompt shown when the time is up. */
    public String quitWarnPrompt;
    public String uuid;
    /** Minutes between two config polls. */
    public int interval;
}
