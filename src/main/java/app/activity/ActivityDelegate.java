/*
 * An Activity that forwards getSystemService, getWindow and both startActivityForResult overloads
 * to a wrapped Activity, so code holding it acts on the wrapped one. Any other Activity method
 * runs on this instance itself.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public final class ActivityDelegate extends Activity {

    public final Activity delegate;

    public ActivityDelegate(Activity delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object getSystemService(String name) {
        return delegate.getSystemService(name);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        delegate.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        delegate.startActivityForResult(intent, requestCode);
    }

    @Override
    public final Window getWindow() {
        return delegate.getWindow();
    }
}
