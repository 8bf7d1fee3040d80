// Stand-in for androidx.activity:activity ActivityResultLauncher (served only as an AAR): starts
// the request of a registered contract; its result goes to the registered callback.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ActivityResultLauncher<I> {

    /** Starts the request for the input. */
    public void launch(I input) {
        launch(input, null);
    }

    /** Starts the request for the input with the given activity options. */
    public abstract void launch(I input, android.app.ActivityOptions options);

    /** Forgets the registration; later results are not delivered. */
    public abstract void unregister();

    /** Returns the contract of this launcher. */
    public abstract ActivityResultContract<I, ?> getContract();
}
