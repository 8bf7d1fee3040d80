/*
 * Handles a tap on a contact's delete button: it reports the click, stores the contact's key on
 * the screen, opens a confirm dialog whose callback is that screen, then reports that the dialog
 * was shown. Each of the two events is sent only when the screen's presenter has an activity.
 */
package account.security.list;

import android.view.View;

import account.list.item.ContactListItem;
import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.presenter.EmergencyContactPresenter;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class EmergencyContactDeleteListener implements View.OnClickListener {

    public final EmergencyContactAdapter.EmergencyContactViewHolder holder;

    public final ContactListItem contact;

    public EmergencyContactDeleteListener(EmergencyContactAdapter.EmergencyContactViewHolder holder, ContactListItem item) {
        this.holder = holder;
        this.contact = item;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's presenter field is the screen itself, and the screen's own presenter sends
        // the events, so the adapter's screen must be set before any click.
        EmergencyContactActivity activity = this.holder.adapter.presenter;
        EmergencyContactPresenter emergencyContactPresenter = activity.presenter;
        BaseDialogActivity baseDialogActivity = emergencyContactPresenter.activity;
        if (baseDialogActivity != null) {
            HashMap<String, String> params = baseDialogActivity.getCommonParams();

            ReportSingleton.getInstance().getClass();
            ReportConstants reportId = ReportConstants.EMERGENCY_CONTACT_LIST_DEL_CLICK;
            emergencyContactPresenter.reportManager.getClass();
            ReportHelper.reportTraceEvent(true, reportId, params);
        }
        ContactListItem item = this.contact;
        VLog.i("EmergencyContactActivity", "contactId=" + item.key);
        CommonUtils.logByMode("EmergencyContactActivity", "showEmgContactDeleteDialog");
        // The key is stored on the screen before the dialog opens, and the dialog reports back to
        // that same screen through callback.
        activity.contactId = item.key;
        // The phone shown is the masked form from getSecretPhone, passed through wrapBidiText
        // before it goes into the message.
        String contactPhone = FunctionUtils.getSecretPhone(item.subtitle);
        String string = activity.getResources().getString(R.string.ec_contact_delete_title);
        String string2 = activity.getResources().getString(R.string.ec_contact_delete_content);
        String contactPhoneRtlWrap = FunctionUtils.wrapBidiText(activity, contactPhone);
        // The delete message takes the contact name as its first argument and the masked phone as
        // its second.
        String format = String.format(string2, item.title, contactPhoneRtlWrap);
        String string3 = activity.getResources().getString(R.string.delete_confirm);
        String string4 = activity.getResources().getString(R.string.ec_contact_done);
        // The dialog is tagged DeleteEmgContactDialog in the fragment manager and gets the title,
        // message, delete_confirm and ec_contact_done strings with style 2.
        DialogHelper.showAlertDialogWithStyle(activity, activity.getSupportFragmentManager(), "DeleteEmgContactDialog", string, format, string3, string4, 2).callback = activity;
        EmergencyContactPresenter emergencyContactPresenter2 = activity.presenter;
        BaseDialogActivity baseDialogActivity2 = emergencyContactPresenter2.activity;
        if (baseDialogActivity2 != null) {
            HashMap<String, String> params2 = baseDialogActivity2.getCommonParams();
            ReportSingleton.getInstance().getClass();
            ReportConstants reportId2 = ReportConstants.DELETE_EMG_CONTACT_DIALOG_SHOW;
            emergencyContactPresenter2.reportManager.getClass();
            ReportHelper.reportTraceEvent(true, reportId2, params2);
        }
    }
}
