/*
 * Request fixed to type 9 and location 0, needing no arguments.
 */
package app.activity;

public final class RequestType9 extends ActionConfigs {
    public RequestType9() {
        super(9, 0);
    }
}
