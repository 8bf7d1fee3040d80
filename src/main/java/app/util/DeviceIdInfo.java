package app.util;

/**
 * Device identifiers the union SDK sends with its requests.
 */
public class DeviceIdInfo {
    /** The vendor advertising id, or null when the identifier service gives none. */
    public String vaid;
}
