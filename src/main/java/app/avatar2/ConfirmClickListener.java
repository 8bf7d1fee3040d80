/*
 * Confirm button of a dialog. It dismisses the dialog, then, if the member has a space id, asks
 * the presenter for a child space operation with the value "1" and a ConfirmResultCallback tied to
 * this listener.
 */
package app.avatar2;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;

public final class ConfirmClickListener implements View.OnClickListener {
    public final FamilyDetailsBasePage page;
    public final com.torviria.widget.dialog.i_2 dialog;

    public ConfirmClickListener(FamilyDetailsBasePage page, com.torviria.widget.dialog.i_2 dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 关闭对话框
        this.dialog.dismiss();

        // 如果孩子空间 ID 不为空，则执行请求
        FamilyDetailsBasePage pageRef = this.page;
        // Reads the space id from the presenter's memberDetails, not the page's. An empty or null
        // id skips the request.
        if (!TextUtils.isEmpty(pageRef.presenter.memberDetails.getSpaceId())) {
            FamilyGroupDetailsViewPresenter presenter = pageRef.presenter;
            int roleValue = 1;
            presenter.requestChildSpaceOperation(String.valueOf(roleValue), new ConfirmResultCallback(this));
        }
    }
}
