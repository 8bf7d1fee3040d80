package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;

import java.util.ArrayList;

/**
 * The app's list dialog (DialogHelper.showListDialog): the items of the argument "itemList"; a tap
 * reports the item's index with the dialog's tag to itemClickListener.
 */
public class CommonListDialog extends BaseDialogFragment {
    /** Receives the item taps; null while no screen listens. */
    public CommonDialog.DialogClickListener itemClickListener;
    /** Receive the taps on the first and on the second item; null while none. */
    public DialogInterface.OnClickListener firstOptionListener;
    public DialogInterface.OnClickListener secondOptionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<String> items = args.getStringArrayList("itemList");
        String tag = args.getString("tag");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        builder.setItems(items == null ? new String[0] : items.toArray(new String[0]), (dialog, which) -> {
            DialogInterface.OnClickListener option = which == 0 ? firstOptionListener : which == 1 ? secondOptionListener : null;
            if (option != null) {
                option.onClick(dialog, which);
            }
            if (itemClickListener != null) {
                itemClickListener.onDialogItemClick(which, tag);
            }
        });
        return builder.create();
    }
}
