/*
 * Opens the random avatar picker with the page's currentUserRole and bigAvatar, both stored by the
 * last bindData, and then reports the avatar click.
 */
package app.avatar2;

import android.view.View;

/** Click listener -- random avatar */
public final class RandomAvatarClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public RandomAvatarClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        String avatar = page.bigAvatar;
        page.showRandomAvatarPicker(page.currentUserRole, avatar);
        page.presenter.reportKidAvatarClick();
    }
}
