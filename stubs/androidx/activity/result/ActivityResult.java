// Stand-in for androidx.activity:activity ActivityResult (served only as an AAR): the result code
// and data an activity started for result sent back.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    /** Returns the result code (Activity.RESULT_OK ...). */
    public int getResultCode() {
        return resultCode;
    }

    /** Returns the data sent back, or null. */
    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ActivityResult{resultCode=" + resultCode + ", data=" + data + '}';
    }
}
