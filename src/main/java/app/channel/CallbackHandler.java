/*
 * Acts as both a fragment-result listener and a link-click listener for several screens, with kind
 * choosing which screen target belongs to. onFragmentResult handles the stop-authorisation dialog
 * of a follow list and ignores kind. onLinkClick opens a web page for kind 1; for any other kind
 * it logs a report event and closes the child-account creation screen. buildCode joins the random
 * letters and digits from CodeEncoder into one code. Each branch casts the public, mutable target
 * to the type it expects.
 */
package app.channel;

import android.os.Bundle;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;
import androidx.fragment.app.FragmentResultListener;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.family.presenter.CreateChildByPhonePresenter;
import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import com.evmerel.account.feature.family.ui.CreateChildByPhoneActivity;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;
import com.evmerel.account.function.web.BannerWebActivity;

import app.account.ui.BaseDialogActivity;
import follow.MyFollowFragment;
import com.evmerel.account.base.listener.LinkClickListener;

import java.security.SecureRandom;
import java.util.HashMap;

public final class CallbackHandler implements LinkClickListener, FragmentResultListener {
    public final int kind;
    public Object target;

    /**
     * Kind 0 with a null target: either handler throws NullPointerException once it reads target's
     * fields, unless target is set first.
     */
    public CallbackHandler() {
        this.kind = 0;
    }

    public CallbackHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        // Nothing happens unless the InterpolationLogHelpers.logValueAndEquals check passes. Past that point, target must be a
        // MyFollowFragment or the cast throws.
        if (InterpolationLogHelpers.logValueAndEquals("setFragmentResultListener,onFragmentResult:", str, "MyFollowFragment", "common_dialog_result_key", str)) {
            // getInt returns 0 when the key is absent, so a bundle without clickBtnType takes the
            // button-0 path; values other than 0 and 1 do nothing.
            int clickType = bundle.getInt("clickBtnType");
            String string = bundle.getString("tag");
            MyFollowFragment myFollowFragment = (MyFollowFragment) target;
            if (clickType != 0) {
                // Button 1 clears the stored position before the stop report; nothing happens when
                // the presenter is null.
                if (clickType == 1 && "StopAuthDialog".equals(string)) {
                    MyFollowTabFragmentPresenter myFollowTabFragmentPresenter = myFollowFragment.mPresenter;
                    if (myFollowTabFragmentPresenter != null) {
                        myFollowFragment.mCurrentPosition = "";
                        myFollowTabFragmentPresenter.reportStopCommit("2", "", true);
                        return;
                    }
                    return;
                }
                return;
            }
            // Button 0 cancels the authorisation at the stored position and leaves that position
            // unchanged.
            if ("StopAuthDialog".equals(string)) {
                MyFollowTabFragmentPresenter presenter = myFollowFragment.mPresenter;
                if (presenter != null) {
                    presenter.cancelAuth(myFollowFragment.mCurrentPosition);
                }
            }
        }
    }

    @Override
    public void onLinkClick(String link) {
        // Every kind except 1, including the default 0, takes the child-account branch and ignores
        // the link, so target must then be a CreateChildByPhoneActivity.
        switch (kind) {
            case 1:
                BannerWebActivity.startWithUrl((LoginFingerprintActivity) target, link);
                break;
            default:
                CreateChildByPhoneActivity createChildByPhoneActivity = (CreateChildByPhoneActivity) this.target;
                CreateChildByPhonePresenter createChildByPhonePresenter = createChildByPhoneActivity.presenter;
                BaseDialogActivity baseDialogActivity = createChildByPhonePresenter.view;
                // With no view the report is skipped, but the activity is finished either way.
                if (baseDialogActivity != null) {
                    HashMap<String, String> hashMap = baseDialogActivity.getCommonParams();
                    hashMap.put("child_account", String.valueOf(2));
                    hashMap.put("role", String.valueOf(createChildByPhonePresenter.accountRole));
                    CommonUtils.putToMap("page_type", createChildByPhonePresenter.isChildAccountPage ? "0" : "1", hashMap);
                    ReportConstants reportConstants = ReportConstants.CREATE_CHILD_BY_PHONE_OR_VIVOID_CLICK;
                    createChildByPhonePresenter.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, reportConstants, hashMap);
                }
                createChildByPhoneActivity.finish();
                break;
        }
    }

    /**
     * Example: letters AbCdEf and insertAt 2 give Ab, then ten digits, then CdEf, 16 characters in
     * all. If letters came back empty and insertAt is above 0, substring throws and the outer
     * catch returns null.
     */
    public static String buildCode() {
        try {
            String digits = CodeEncoder.randomDigits();
            String letters = CodeEncoder.randomLetters();
            int insertAt;
            try {
                // nextInt(6) yields 0 to 5, so with six letters at least one letter always follows
                // the digits; if the generator can't be obtained, the digits go first.
                insertAt = SecureRandom.getInstance("SHA1PRNG").nextInt(6);
            } catch (Exception e) {
                e.printStackTrace();
                insertAt = 0;
            }
            // The digits go in at a random position among the letters
            return letters.substring(0, insertAt) + digits + letters.substring(insertAt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
