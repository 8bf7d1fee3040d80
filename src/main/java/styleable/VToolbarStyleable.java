package styleable;

import com.evmerel.account.R;

/** Styleable arrays of the toolbar's widgets. */
public final class VToolbarStyleable {

    private VToolbarStyleable() {
    }

    /** Edit button attributes: 0 start/end padding, 1 (not read), 2 text colour. */
    public static final int[] EDIT_BUTTON = R.styleable.TorviriaToolbarEditButton;
}
