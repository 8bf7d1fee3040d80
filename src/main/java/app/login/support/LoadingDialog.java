/*
 * Modal loading dialog built from the loading_dialog layout with the given theme; it ignores taps
 * outside its bounds and draws its window at 65% opacity.
 */
package app.login.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evmerel.account.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // alpha applies to the whole window, content included, not just to the dim behind it.
            params.alpha = 0.65F;
            window.setAttributes(params);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
