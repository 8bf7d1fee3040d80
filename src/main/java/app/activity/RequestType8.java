/*
 * Request fixed to type 8 and location 0, needing no arguments.
 */
package app.activity;

public final class RequestType8 extends ActionConfigs {
    public RequestType8() {
        super(8, 0);
    }
}
