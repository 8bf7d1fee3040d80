// Stand-in for androidx.room:room-runtime CursorUtil (served only as an AAR). a() carries the
// name its callers use.
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {

    /** Returns the index of the column, throwing when the cursor has none (getColumnIndexOrThrow). */
    public static int a(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }
        index = c.getColumnIndex("`" + name + "`");
        if (index >= 0) {
            return index;
        }
        return c.getColumnIndexOrThrow(name);
    }
}
