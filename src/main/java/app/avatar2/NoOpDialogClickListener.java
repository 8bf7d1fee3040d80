/*
 * Dialog click listener that ignores every click and button index.
 */
package app.avatar2;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 空实现
    }
}
