package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

/**
 * The app's single-choice dialog (DialogHelper.showSingleChoiceDialog): the items of the argument
 * "itemList" under "title", the item "checkId" checked; a tap tells itemClickListener and closes it.
 */
public class SingleChoiceDialog extends BaseDialogFragment {
    /** Told which item was tapped, with the dialog's tag; may be null. */
    public CommonDialogCallback itemClickListener;

    /** Hears the item tapped in a single-choice dialog. */
    public interface CommonDialogCallback {
        void onCommonItemClick(int which, String tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<CharSequence> items = args.getCharSequenceArrayList("itemList");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(args.getString("title"));
        builder.setSingleChoiceItems(items == null ? new CharSequence[0] : items.toArray(new CharSequence[0]),
                args.getInt("checkId"), (dialog, which) -> {
                    if (itemClickListener != null) {
                        itemClickListener.onCommonItemClick(which, args.getString("tag"));
                    }
                    dialog.dismiss();
                });
        return builder.create();
    }
}
