/*
 * Request whose type and location both come from the caller.
 */
package app.activity;

public final class GenericRequest extends ActionConfigs {
    public GenericRequest(int type, int location) {
        super(type, location);
    }
}
