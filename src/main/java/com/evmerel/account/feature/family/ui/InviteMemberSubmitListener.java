/*
 * Validates the invite form, then opens InviteMemberCommitActivity for a result. In account mode
 * the input must be either an email that matches the pattern or an identifier of 6 to 20 letters,
 * digits, '-' or '_' that does not start with a digit. In phone mode it must be non-empty and pass
 * the format check for the chosen region code. Every failed check shows a toast and returns. On
 * success the screen launches only if the network check passes, and it passes the trimmed input,
 * its type, the region code, randomNum and pageFrom.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.R;


public final class InviteMemberSubmitListener implements View.OnClickListener {
    public final InviteMemberActivity activity;

    public InviteMemberSubmitListener(InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.showAccountNumOrPhone) {
            String vivoNum = activity.accountNumInput.getText().trim();
            // Any non-empty input containing '@' is judged only by the email pattern. Everything
            // else, including empty input, takes the identifier branch.
            if (!TextUtils.isEmpty(vivoNum) && vivoNum.contains("@")) {
                // The pattern needs a local part, '@', one or more dot-separated labels, and a
                // final label of 2 to 6 letters or digits. Input that ends right after '@' plus a
                // single label, with no dot, fails.
                boolean emailSuffixOK = InflateTextHelpers.matchesRegex(
                        "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$", vivoNum);
                if (!emailSuffixOK) {
                    activity.showToast(R.string.check_email_error, 0);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(vivoNum)) {
                    Toast.makeText(activity, R.string.input_right_vivo_num, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: "1abcdef" fails for its leading digit and "ab c123" fails for the
                // space. "abc_12" passes here and also clears both length checks.
                if (apk.zip.CommonUtils.startsWithDigit(vivoNum) || TextUtils.isEmpty(vivoNum)
                        || !vivoNum.matches("[a-z0-9A-Z-_]*")) {
                    Toast.makeText(activity, R.string.input_right_vivo_num, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length bounds are inclusive, so a 20-character identifier passes and a
                // 21-character one is rejected.
                if (vivoNum.length() > 20) {
                    Toast.makeText(activity, R.string.input_right_vivo_num,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A 6-character identifier passes; 5 characters are rejected.
                if (vivoNum.length() < 6) {
                    Toast.makeText(activity, R.string.input_right_vivo_num,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            String phone = activity.phoneNumberInput.getText().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, R.string.msg_login_phone_hint, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean phonePatternOK = apk.zip.CommonUtils.isValidPhoneFormat(phone, activity.regionPhoneCode);
            if (!phonePatternOK) {
                Toast.makeText(activity, R.string.msg_login_phone_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Nothing is launched when checkNetworkShowDialog returns false, even though the input was
        // valid.
        if (activity.checkNetworkShowDialog()) {
            String account;
            int accountType;
            if (activity.showAccountNumOrPhone) {
                account = activity.accountNumInput.getText().trim();
                // accountType 1 marks an account-number or email entry and 0 marks a phone number.
                // The text is re-read and trimmed from the input rather than reusing the validated
                // string.
                accountType = 1;

            } else {
                account = activity.phoneNumberInput.getText().trim();
                accountType = 0;
            }
            int pageFrom = activity.pageFrom;
            String fixedRegionPhoneCode = apk.zip.CommonUtils.stripPlusPrefix(activity.regionPhoneCode);
            String randomNum = activity.randomNum;
            Intent intent = new Intent(activity, InviteMemberCommitActivity.class);
            intent.putExtra("fromInviteType", 3);
            intent.putExtra("accountType", accountType);
            intent.putExtra("account", account);
            intent.putExtra("regionCode", fixedRegionPhoneCode);
            intent.putExtra("randomNum", randomNum);
            intent.putExtra("pageFrom", pageFrom);
            // The commit screen's result comes back to the activity's onActivityResult under
            // request code 10002.
            activity.startActivityForResult(intent, 10002);
        }
    }
}
