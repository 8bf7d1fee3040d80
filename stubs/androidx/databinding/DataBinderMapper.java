// Stand-in for androidx.databinding:databinding-runtime DataBinderMapper (served only as an AAR):
// maps layout ids to their generated binding classes.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** Returns the binding of the layout's root view, or null when the layout is not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Returns the binding of the layout's merged root views, or null when the layout is not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** Returns the mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
