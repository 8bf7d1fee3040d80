package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.torviria.widget.dialog.k_2;

/**
 * A dialog whose body is the text of the argument "msg", with the buttons "poslabel" and
 * "neglabel" (an empty label shows no button; the negative one only closes). Subclasses shape the
 * dialog in onBuildDialog and act on the positive button in onPositiveClick, which gets "tag".
 */
public class ContentTextLayoutDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String tag = args.getString("tag");
        k_2 builder = new k_2(requireActivity(), -2);
        String message = args.getString("msg");
        builder.C(message);
        if (!TextUtils.isEmpty(args.getString("poslabel"))) {
            builder.G(args.getString("poslabel"), (dialog, which) -> onPositiveClick(tag));
        }
        if (!TextUtils.isEmpty(args.getString("neglabel"))) {
            builder.E(args.getString("neglabel"), null);
        }
        onBuildDialog(builder, message);
        return builder.a();
    }

    /** Lets a subclass change the dialog before it is built; the base adds nothing. */
    public void onBuildDialog(k_2 builder, String message) {
    }

    /** The positive button was tapped. */
    public void onPositiveClick(String tag) {
    }
}
