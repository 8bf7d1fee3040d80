/*
 * Shows a birthday confirmation dialog whose title displays the birthday either as a formatted
 * Gregorian date or as a lunar string, and a toggle switches between the two. onCreateDialog reads
 * the birthday, the lunar string, the mode flags and the report parameters from the arguments. It
 * also wires a BirthdayConvertedToLunarDialogPresenter to this fragment and sends it the chosen
 * values on the positive button. The lunar flag and lunarBirthday are shared state: formatBirthday
 * rewrites lunarBirthday, and onDismiss reads both. onDismiss reports the outcome, then either
 * copies the values into chainHandler's result and proceeds, or signals error 302; it needs
 * onCreateDialog to have run and chainHandler to be set.
 */
package account.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.icu.text.DateFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.report.ReportHelper
import app.switchui.CommonUtils
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.designpattern.chain.ChainPair
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.base.widget.dialog.BirthdayConvertedToLunarDialogPresenter
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.k_2
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.timepicker.o_2
import com.vivo.ic.VLog
import java.text.SimpleDateFormat
import java.util.Locale

class BirthdayLunarDialog : BaseDialogFragment() {

    /**
     * Current calendar mode: it starts from the isLunar argument, the toggle flips it, and it is
     * read on the positive click and on dismiss.
     */
    var lunar = false

    var lunarEnabled = true

    var birthday: String? = null
    /**
     * Holds the lunar string; formatBirthday(true) overwrites it with the conversion of birthday,
     * so once the title has shown lunar it matches birthday rather than the argument.
     */
    var lunarBirthday: String? = ""

    var success = false

    /**
     * -1 suppresses the result report in onDismiss; success and failReason are read there but not
     * written in this class.
     */
    var failReason = -1
    /**
     * Created in onCreateDialog; onDismiss writes into it, so a dismissal before onCreateDialog
     * would read an uninitialized lateinit property.
     */
    lateinit var reportParams: HashMap<String, String>
    var chainHandler: ChainPair? = null
    lateinit var presenter: BirthdayConvertedToLunarDialogPresenter

    override fun onStart() {
        CommonUtils.logByMode(TAG, "onStart")
        super.onStart()
    }

    override fun onAttach(context: Context) {
        CommonUtils.logByMode(TAG, "onAttach")
        super.onAttach(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        CommonUtils.logByMode(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setCancelable(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        CommonUtils.logByMode(TAG, "onCreateDialog")
        val args = arguments

        reportParams = HashMap()
        if (args != null) {
            birthday = args.getString("birthday")
            lunarBirthday = args.getString("lunarBirthday")
            lunar = args.getBoolean("isLunar", false)
            lunarEnabled = args.getBoolean("isLunarEnable", true)
            val inputReportParams = args.getBundle("reportParams")
            inputReportParams?.apply {
                keySet().forEach {
                    // Keys whose value is not a String map to "".
                    reportParams[it] = getString(it).orEmpty()
                }
            }
        }
        ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_DIALOG_SHOW, reportParams)
        val presenter = BirthdayConvertedToLunarDialogPresenter()
        presenter.view = this
        this.presenter = presenter

        val dialog = k_2(requireActivity(), -2)
        val view = layoutInflater.inflate(R.layout.birthday_converted_to_lunar_calendar_dialog, null)
        dialog.J(view)

        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        // With lunar true, this first format call also refreshes lunarBirthday from birthday.
        dialogTitle.text = formatBirthday(lunar)

        val lunarCalendarItem = view.findViewById<VListContent>(R.id.lunar_calendar_item)
        // Hiding the item leaves its toggle set from lunar, so the title and the value sent can
        // still be lunar.
        if (!lunarEnabled) {
            lunarCalendarItem.visibility = View.GONE
        }
        lunarCalendarItem.setDividerFlags(false, false)
        val lunarCalendarToggle = lunarCalendarItem.switchView as VLoadingMoveBoolButton
        lunarCalendarToggle.isChecked = lunar
        lunarCalendarToggle.setCompatCheckedChangedListener(object : VLoadingMoveBoolButton.d_2 {
            override fun a(checked: Boolean) {
                lunar = checked
                dialogTitle.text = formatBirthday(checked)
            }
        })

        dialog.F(R.string.ok_label, null)
        dialog.D(R.string.cancle, CancelClickListener())

        val alertDialog = dialog.a()
        alertDialog.create()
        // Sends lunarBirthday only in lunar mode, else an empty string; for example, with the
        // toggle off it sends (birthday, "").
        alertDialog.g(DialogInterface.BUTTON_POSITIVE).setOnClickListener { presenter.updateBirthday(birthday, if (lunar) lunarBirthday else "") }
        return alertDialog
    }

    override fun onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy")
        super.onDestroy()
        chainHandler = null
        // Clears the presenter's back reference to this fragment.
        presenter.view = null
    }


    /**
     * Returns "" for a null or empty birthday, or on any parse or format error. Solar mode parses
     * yyyy-MM-dd and formats with the ICU skeleton yyyyMMMEEEEd in the default locale, so
     * "1990-05-12" in US English yields "Saturday, May 12, 1990".
     */
    fun formatBirthday(isLunar: Boolean) : String {
        if (TextUtils.isEmpty(birthday)) {
            return ""
        }

        var formatDate: String
        try {
            formatDate = if (isLunar) {
                convertToLunar(birthday.orEmpty()).also { lunarBirthday = it }
            } else {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday.orEmpty())
                DateFormat.getInstanceForSkeleton("yyyyMMMEEEEd", Locale.getDefault())
                    .format(date)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "parse date error", e)
            formatDate = ""
        }
        return formatDate
    }

    /**
     * Splits on "-" and converts only when there are exactly three parts; for example,
     * "1990-05-12" gives 1990, 5, 12. "1990-05", a non-numeric part or a null result from b all
     * yield "".
     */
    fun convertToLunar(birthday: String): String {
        if (TextUtils.isEmpty(birthday)) {
            return ""
        }
        var lunarStr = ""
        try {
            val split = birthday.split("-".toRegex()).toTypedArray()
            if (split.size == 3) {
                val lunarCalendar = o_2(requireActivity()).b(split[0].toInt(), split[1].toInt(), split[2].toInt())
                lunarCalendar?.let {
                    lunarStr = it.a
                }
            }
        } catch (ignored: Exception) {
        }
        return lunarStr
    }

    override fun onDismiss(di: DialogInterface) {
        CommonUtils.logByMode(TAG, "onDismiss")
        super.onDismiss(di)
        // Sends the result event only when failReason was set: issuc is 1 on success, else 2 with
        // the reason; widget_group is 1 for solar and 2 for lunar.
        if (failReason != -1) {
            if (success) {
                reportParams["issuc"] = "1"
            } else {
                reportParams["issuc"] = "2"
                reportParams["reason"] = failReason.toString()
            }
            reportParams["widget_group"] = if (!lunar) "1" else "2"
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, reportParams)
        }
        if (success) {
            // hand the chosen birthday back to the chain and let it go on
            val handler = chainHandler!!
            val isLunar = lunar
            // An empty lunarValue, as in solar mode, leaves data.lunarBirthday as it was; lunar
            // and modified are always overwritten.
            val lunarValue = if (isLunar) lunarBirthday else ""
            val birthdayValue = birthday
            val data = handler.result
            if (!TextUtils.isEmpty(lunarValue)) {
                data.lunarBirthday = lunarValue!!
            }
            if (!TextUtils.isEmpty(birthdayValue)) {
                data.birthday = birthdayValue!!
            }
            data.lunar = isLunar
            data.modified = true
            handler.callback.proceed()
        } else {
            // Any dismissal without success, including one after a reported failure, sends the
            // cancel event and error 302.
            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_CANCEL_CLICK_RESULT, reportParams)
            chainHandler!!.callback.onError(302, "user cancel")
        }
    }

    /** Returns whether this fragment's dialog is on screen. */
    fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }

    override fun onDetach() {
        super.onDetach()
        CommonUtils.logByMode(TAG, "onDetach")
    }

    class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(arg0: DialogInterface, arg1: Int) {
            //nothing to do
        }
    }

    companion object {
        private const val TAG = "BirthdayOnlyConvertedToLunarDialog"
    }

}
