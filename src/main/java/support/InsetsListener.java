package support;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * Pads the bottom of a sheet by the system bars below it, unless the sheet draws edge to edge.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final VBottomSheetDialog dialog;

    public InsetsListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (!dialog.edgeToEdge) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bars.bottom);
        }
        return insets;
    }
}
