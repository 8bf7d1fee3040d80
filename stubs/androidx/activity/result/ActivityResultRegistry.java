// Stand-in for androidx.activity:activity ActivityResultRegistry (served only as an AAR): keeps
// the registered contracts and callbacks of an activity by request code, starts their intents
// with startActivityForResult and hands each result to its callback.
package androidx.activity.result;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultRegistry {
    private static final int INITIAL_REQUEST_CODE = 0x10000;

    private final Activity activity;
    private final Map<String, Integer> keyToCode = new HashMap<>();
    private final Map<Integer, Entry<?>> codeToEntry = new HashMap<>();
    private int nextRequestCode = INITIAL_REQUEST_CODE;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    private static final class Entry<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;

        Entry(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    /** Registers the contract and callback under the key; the returned launcher starts requests. */
    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        Integer code = keyToCode.get(key);
        if (code == null) {
            code = nextRequestCode++;
            keyToCode.put(key, code);
        }
        final int requestCode = code;
        codeToEntry.put(requestCode, new Entry<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptions options) {
                Intent intent = contract.createIntent(activity, input);
                activity.startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
            }

            @Override
            public void unregister() {
                ActivityResultRegistry.this.unregister(key);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    /** Forgets the registration under the key. */
    final void unregister(String key) {
        Integer code = keyToCode.remove(key);
        if (code != null) {
            codeToEntry.remove(code);
        }
    }

    /** Hands the result of the request code to its callback; returns false when none is registered. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Entry<?> entry = codeToEntry.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.deliver(resultCode, data);
        return true;
    }
}
