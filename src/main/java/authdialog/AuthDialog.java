/*
 * Builds a two-button rounded dialog for a UnionActivity and exposes its title, content and button
 * views for callers to fill in. The constructor runs setupView, which creates a DialogLayout and
 * installs it as the content, then takes the child views from it. Subclasses and click listeners
 * share the public fields, and linkOpened is a flag that other classes set and clear.
 */
package authdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.zenvario.DialogLayout;
import com.vivo.unionsdk.ui.UnionActivity;

public class AuthDialog extends Dialog {
    public final UnionActivity activity;
    /**
     * Set by UpdateClickListener to block repeat taps and cleared in AuthenticActivity.onRestart.
     */
    public boolean linkOpened = false;
    public DialogLayout contentView;
    public TextView titleView, contentView2;
    public TextView leftButton, rightButton;

    public AuthDialog(final UnionActivity unionActivity) {
        super(unionActivity);
        activity = unionActivity;
        // Outside taps do not cancel, so the dialog ends only through its buttons or a back press.
        setCanceledOnTouchOutside(false);
        setupView();

        if (contentView != null) {
            titleView = contentView.getTitleTextView();
            contentView2 = contentView.getContentView();
            leftButton = contentView.getLeftButton();
            rightButton = contentView.getRightButton();
        }
    }

    public void setupView() {
        // Transparent window background so only the rounded layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DialogLayout contentView = new DialogLayout(activity);
        contentView.cornerRadius = 20;
        contentView.activity = activity;
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.buttonType = DialogLayout.ButtonType.TYPE_TWO_BUTTON;
        contentView.init();

        // setupView must assign contentView before the constructor reads its child views; if it
        // stayed null, all four view fields would stay null.
        setContentView(contentView, contentView.getDefaultLayoutParams());

        this.contentView = contentView;
    }
}
