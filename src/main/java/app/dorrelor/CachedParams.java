package app.dorrelor;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Plain holder for request maps and extras.
 */
public final class CachedParams {
    /**
     * Every field starts null until a caller assigns it.
     */
    public Bundle extras;
    public HashMap headers;
    public HashMap options;
    public HashMap params;
    public HashMap values;
}
