/*
 * A radio button that keeps a text color resource id and applies it again after a text appearance
 * change and, when DialogThemeUtils.followNightMode is on, after a uiMode change.
 */
package app.dialog.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.widget.selection.VRadioButton;

public final class ColorRadioButton extends VRadioButton {
    public int lastUiMode;
    public int textColorRes;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DialogThemeUtils.followNightMode) {
            int i = configuration.uiMode;
            // Only a change of uiMode triggers the reset, so other configuration changes skip it;
            // lastUiMode starts at 0, so the first call with a nonzero uiMode always resets.
            if (this.lastUiMode != i) {
                this.lastUiMode = i;
                resetDefaultColor(getContext());
                if (this.textColorRes != 0) {
                    setTextColor(getResources().getColor(this.textColorRes));
                }
            }
        }
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (this.textColorRes != 0) {
            setTextColor(context.getResources().getColor(this.textColorRes));
        }
    }

    public void setTextColorResId(int color) {
        this.textColorRes = color;
    }

    public ColorRadioButton(Context context) {
        super(context);
    }
}
