/*
 * Forwards a tap on the change-kid-space text to the child page's showKidSpaceTip, ignoring the
 * tapped view.
 */
package app.avatar2;

import android.view.View;

/** Click listener -- show kid space tip */
public final class KidSpaceTipClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public KidSpaceTipClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        page.showKidSpaceTip();
    }
}
