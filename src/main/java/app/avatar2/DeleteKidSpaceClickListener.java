package app.avatar2;

import android.text.TextUtils;
import android.view.View;

/**
 * Click listener -- delete kid space
 */
public final class DeleteKidSpaceClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public DeleteKidSpaceClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The click is reported even without a spaceId. Deletion needs a non-empty spaceId,
        // which must then parse as an int.
        page.presenter.reportDeleteKidSpaceClick();
        if (!TextUtils.isEmpty(page.memberDetails.getSpaceId())) {
            page.deleteKidSpace(
                    Integer.parseInt(page.memberDetails.getSpaceId()), true, true);
        }
    }
}
