/*
 * Pulls one integer out of a comma-separated string that has exactly three fields.
 */
package app.tips.experience;

import android.text.TextUtils;

public final class CsvIntParser {

    public static int parseCsvInt(String str, int offset) {
        int ret = 0;
        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split(",");
            // Only exactly three fields are accepted, so "1,2,3" with offset 1 gives 2, while
            // "1,2" gives 0; offset must be 0 to 2, and only a non-numeric field is caught.
            if (strings.length == 3) {
                try {
                    ret = Integer.parseInt(strings[offset]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
