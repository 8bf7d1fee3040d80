// Stand-in for androidx.startup:startup-runtime Initializer (served only as an AAR): a component
// that is created once at start-up, after the components it depends on.
package androidx.startup;

import android.content.Context;

import java.util.List;

public interface Initializer<T> {

    /** Creates the component. */
    T create(Context context);

    /** The initializers that must run before this one. */
    List<Class<? extends Initializer<?>>> dependencies();
}
