package progress;

import android.view.View;

/** Base of the progress builders: the view the built progress shows. */
public class ProgressBuilderBase {
    public View view;
}
