/*
 * Dialog button listener that loads a member's image as a bitmap with Glide, then sends the switch
 * button report. The bitmap goes to an AvatarLoadTarget together with the presenter, the member id
 * and the switch bean, and that target continues the switch. The dialog and button index passed in
 * are not used.
 */
package app.avatar2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.bean.SwitchChildSpaceBean;
import com.evmerel.account.feature.family.presenter.AvatarLoadTarget;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.vivo.ic.BaseLib;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class SwitchSpaceDialogListener implements DialogInterface.OnClickListener {
    public final FamilyDetailsBasePage page;
    public final String memberId;
    public final String imageUrl;
    public final SwitchChildSpaceBean spaceBean;

    public SwitchSpaceDialogListener(FamilyDetailsBasePage page,
                                     String memberId,
                                     String imageUrl,
                                     SwitchChildSpaceBean spaceBean) {
        this.page = page;
        this.memberId = memberId;
        this.imageUrl = imageUrl;
        this.spaceBean = spaceBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FamilyDetailsBasePage pageRef = this.page;
        FamilyGroupDetailsViewPresenter presenter = pageRef.presenter;

        // 1) 使用 Glide 加载头像并切换空间
        presenter.getClass();

        // Glide loads asynchronously, and into() hands the result to AvatarLoadTarget later. The
        // report below therefore does not wait for the load or depend on whether it succeeds.
        RequestBuilder bitmapRequest = Glide.with(BaseLib.getContext()).asBitmap();
        bitmapRequest.load(this.imageUrl);

        bitmapRequest.into(new AvatarLoadTarget(presenter, this.memberId, this.spaceBean));

        // 2) 上报切换埋点
        FamilyGroupDetailsViewPresenter presRef = pageRef.presenter;
        FamilyDetailsBasePage view = presRef.page;
        // As with the other reports, nothing is sent when the presenter has no page.
        if (view != null) {
            HashMap<String, String> reportParams = view.getReportParams();
            ReportSingleton.getInstance().getClass();

            ReportConstants reportId = ReportConstants.SWITCH_KID_SPACE_DIALOG_BTN_CLICK;

            presRef.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, reportId, reportParams);
        }
    }
}
