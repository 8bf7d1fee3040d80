/*
 * Image button for toolbar back navigation. It takes the toolbar navigation-button style and a
 * localized accessibility description, and it refreshes its drawable through DrawableHelper each
 * time it becomes visible.
 */
package menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.evmerel.account.R;
import com.torviria.core.utils.VResUtils;

import toolbar.DrawableHelper;

public final class BackNavigationButton extends ImageButton {
    public BackNavigationButton(Context context) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        setContentDescription(VResUtils.getString(this.mContext, R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE, so the refresh is skipped when the button becomes invisible or gone.
        if (visibility == 0) {
            DrawableHelper.refreshDrawable(getDrawable());
        }
    }
}
