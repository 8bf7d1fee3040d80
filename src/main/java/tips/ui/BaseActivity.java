package tips.ui;

import android.app.Activity;
import android.os.Bundle;

/** Base of the tips pages: the page's layout (getLayoutId) becomes its content on create. */
public abstract class BaseActivity extends Activity {

    /** The page's layout resource. */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
