/*
 * Shows the nickname bubble popup as a drop-down under the nickname item, choosing its horizontal
 * offset from the real window width and a margin. When either view is missing, the task does
 * nothing.
 */
package com.evmerel.account.feature.info.ui;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;

public final class AlignPopupTask extends SafeRunnable {
    public final PersonalInfoActivity activity;
    public final int margin;
    public final boolean toLeft;

    public AlignPopupTask(PersonalInfoActivity personalInfoActivity, int i, boolean z) {
        this.activity = personalInfoActivity;
        this.margin = i;
        this.toLeft = z;
    }

    @Override // com.evmerel.account.base.utils.SafeRunnable
    public final void safeRun() {
        PersonalInfoActivity personalInfoActivity = this.activity;
        if (personalInfoActivity.getNicknameBubble() == null || personalInfoActivity.getNicknameItem() == null) {
            return;
        }
        // On a layout that is not large, the offset is half of the window width minus one margin;
        // otherwise it is 0. For a 1080 pixel window and margin 40 that gives (1080 - 40) / 2 =
        // 520, and integer division drops any odd half pixel.
        int screenWidth = FunctionUtils.isScreenNotLargeLayout(personalInfoActivity) ? (FunctionUtils.getRealWindowWidth(personalInfoActivity) - this.margin) / 2 : 0;
        if (this.toLeft) {
            // toLeft replaces that offset with the width minus both margins, which is 1080 - 80 =
            // 1000 in the same example.
            screenWidth = (FunctionUtils.getRealWindowWidth(personalInfoActivity) - (this.margin * 2)) - 0;
        }
        personalInfoActivity.getNicknameBubble().showAsDropDown(personalInfoActivity.getNicknameItem(), screenWidth, 0);
    }
}
