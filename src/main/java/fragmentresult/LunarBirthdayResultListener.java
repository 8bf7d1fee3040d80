package fragmentresult;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.avatar2.FamilyDetailsBasePage;

/**
 * Takes the birthday picked in the "LunarBirthdayDialog" picker of a member's details page and
 * sends it, with the code check's result, as the member's new birthday.
 */
public final class LunarBirthdayResultListener implements FragmentResultListener {
    /** The kind of page that listens (1: a member's details page). */
    public final int kind;
    public final FamilyDetailsBasePage page;

    public LunarBirthdayResultListener(int kind, FamilyDetailsBasePage page) {
        this.kind = kind;
        this.page = page;
    }

    /** Only a confirmed pick ("resultSate") is sent; birthdayType is "1" for a lunar date. */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if ("LunarBirthdayDialog".equals(requestKey) && result.getBoolean("resultSate")
                && page.presenter != null) {
            page.presenter.updateRoleChildBirthday(page.verifyResult, result.getString("birthday"),
                    result.getString("birthdayLunar"), result.getBoolean("isLunar") ? "1" : "0");
        }
    }
}
