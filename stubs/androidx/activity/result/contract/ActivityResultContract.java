// Stand-in for androidx.activity:activity ActivityResultContract (served only as an AAR): turns an
// input into the intent to start and the returned result code and data into an output.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    /** Returns the intent that starts the request for the input. */
    public abstract Intent createIntent(Context context, I input);

    /** Returns the output of the returned result code and data. */
    public abstract O parseResult(int resultCode, Intent intent);
}
