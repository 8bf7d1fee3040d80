// Stand-in for androidx.appcompat:appcompat-resources AnimatedStateListDrawableCompat (served
// only as an AAR): the framework's AnimatedStateListDrawable.
package androidx.appcompat.graphics.drawable;

import android.graphics.drawable.AnimatedStateListDrawable;

public class AnimatedStateListDrawableCompat extends AnimatedStateListDrawable {

    public AnimatedStateListDrawableCompat() {
        super();
    }
}
