/*
 * Validates text typed into account forms (email, phone or email, an IMEI-length field, a required
 * field, a password and its confirmation) and shows the result on the EditText through setError
 * with an error or pass icon. Each EditText check first calls initResources, which refills the
 * shared mRes and drawable fields. It then trims the field text and measures it, mostly with
 * computeStringLength. Password checks come in two steps: checkPassword and checkPasswordConfirm
 * return an int code, and showError turns that code into a message. The static methods are
 * stand-alone regex tests, and the static checkPassword reports its failures as toasts instead.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerel.account.R;

import java.util.regex.Pattern;

/**
 * @ClassName CheckFormatUtil
 * @Description 检测输入框格式合法性
 */
public class CheckFormatUtil {

    private static final String TAG = "CheckFormatUtilLog";
    /**
     * initResources fills these fields, and they are null until a check runs. Every method that
     * reads them therefore calls initResources first.
     */
    private Resources mRes = null;
    private Drawable mErrorDrawable = null;
    private Drawable mPassDrawable = null;

    /**
     * @MethodName 检测邮箱
     * @return 检测是否通过
     */
    public boolean checkEmail(Context context, EditText editText, boolean isNeedError) {
        boolean isSuccess = false;
        initResources(context);
        String strEmail = editText.getEditableText().toString().trim();
        // The length is weighted by computeStringLength, so the 50 limit counts each multi-byte
        // character as 2. For example, 30 ASCII characters plus 11 hanzi count as 52 and are
        // rejected.
        int count = computeStringLength(strEmail);
        // An empty field with isNeedError false skips this branch and reaches the branch for a
        // missing "@" below, which clears the error and returns false.
        if (count == 0 && isNeedError) {
            editText.setError(mRes.getString(R.string.email_empty_wrong), mErrorDrawable);
        } else if (count > 50) {
            editText.setError(mRes.getString(R.string.email_formatmore_wrong), mErrorDrawable);
        } else {
            if (strEmail.contains("@")) {
                String rule = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
                if (!strEmail.matches(rule)) {
                    if (isNeedError) {
                        editText.setError(mRes.getString(R.string.email_format_wrong), mErrorDrawable);
                    } else {
                        // Without isNeedError, a bad address only clears any earlier error; the
                        // method still returns false.
                        editText.setError(null, null);
                    }
                } else {
                    // This is the only path in checkEmail that returns true.
                    editText.setError(null, mPassDrawable);
                    isSuccess = true;
                }
            } else {
                if (isNeedError) {
                    editText.setError(mRes.getString(R.string.email_format_wrong), mErrorDrawable);
                } else {
                    editText.setError(null, null);
                }
            }
        }
        return isSuccess;
    }

    /**
     * @MethodName 检测IMEI
     * @return 检测是否通过
     */
    public boolean checkIMEI(Context context, EditText editText, boolean isNeedError, String emptyError) {
        boolean isSuccess = false;
        initResources(context);
        String strIMEI = editText.getEditableText().toString().trim();
        // The 15 limit is measured in computeStringLength units, and the characters themselves are
        // not checked, so any text from 1 to 15 units passes; for example, "12AB" is accepted.
        int count = computeStringLength(strIMEI);
        if (count == 0 && isNeedError) {
                editText.setError(emptyError, mErrorDrawable);
        } else if(count > 15){
              editText.setError(mRes.getString(R.string.imei_formatmore_wrong), mErrorDrawable);
        } else {
              // An empty field also reaches this line when isNeedError is false, and it then
              // counts as passed.
              editText.setError(null, mPassDrawable);
              isSuccess = true;
  		}
        return isSuccess;
    }
    
    /**
     * Checks only that the field is not empty. It returns false only for empty text with
     * isNeedError set, and otherwise marks the field as passed.
     */
    public boolean checksize(Context context, EditText editText, boolean isNeedError,String emptyError) {
        boolean isSuccess = true;
        initResources(context);
        String strIMEI = editText.getEditableText().toString().trim();
        int count = computeStringLength(strIMEI);
        if (count == 0 && isNeedError) {
            isSuccess = false;
                editText.setError(emptyError, mErrorDrawable);
        } else {
              editText.setError(null, mPassDrawable);
        }
        return isSuccess;
    }
    
    /**
     * 邮箱格式检查
     * 
     * @param email
     * @return true if the email format is right
     */
    public  boolean isEmail(String email) {
        boolean isSuccess = false;
        // Applies the same rule as checkEmail, but with no 50-unit cap and no error display. A
        // null argument measures 0 and returns false.
        int count = computeStringLength(email);
        if (count == 0) {
            isSuccess = false;
		} else {
			if (email.contains("@")) {
				String rule = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
				if (!email.matches(rule)) {
					isSuccess = false;
				} else {
					isSuccess = true;
				}
			} else {
				isSuccess = false;
			}
		}
        return isSuccess;
    }
    
    /**
     * Counts ASCII digits and compares the count with the length. An empty string gives 0 == 0 and
     * returns true; null throws NullPointerException.
     */
    public  boolean isPureNum(String password) {
        int passwordLength = password.length();
        int numCount = 0;
        for (int i = 0; i < passwordLength; i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                numCount++;
            }
        }
        return numCount == passwordLength;
    }
    
    /**
     * @MethodName checkPhoneEmail
     * @param isNeedError
     * @return return true if format is right
     */
    public  boolean checkPhoneEmail(Context context , EditText editText, boolean isNeedError) {
        boolean isSuccess = true;
        initResources(context);
        String strInput = editText.getEditableText().toString().trim();
        int count = computeStringLength(strInput);
        // An empty field with isNeedError false does not stop here. Having no "@", it goes to
        // checkMobileNumber, which clears the error and returns false.
        if (count == 0 && isNeedError) {
            isSuccess = false;
                editText.setError(mRes.getString(R.string.username_empty_wrong), mErrorDrawable);
        } else {
            // The method routes on "@". Each delegate re-reads the same EditText and sets its own
            // error, so its result is returned unchanged.
            if (strInput.contains("@")) {
                isSuccess = (checkEmail(context , editText, isNeedError));
            } else {
                isSuccess = (checkMobileNumber(context , editText, isNeedError));
            }
        }
        return isSuccess;
    }
    
    /**
     * @MethodName checkMobileNumber
     * @param editText
     * @param isNeedError whether an error message is shown for a wrong input
     * @return return true if format is right
     */
    public boolean checkMobileNumber(Context context ,EditText editText, boolean isNeedError) {
        boolean isSuccess = false;
        initResources(context);
        String strPhoneNum = editText.getEditableText().toString().trim();
        // Unlike the other checks, this one uses the plain char count, so 11 means exactly 11
        // characters.
        int count = strPhoneNum.length();
        if (count == 0) {
            if (isNeedError) {
                editText.setError(mRes.getString(R.string.phone_num_empty_wrong), mErrorDrawable);
            } else {
                editText.setError(null, null);
            }
        } else {
            // Accepts exactly 11 ASCII digits starting with 1, such as "10000000000". A 10-digit
            // number, or one starting with 2, fails.
            if(count == 11 && strPhoneNum.startsWith("1")){
                int numberOfDigits = 0;
                for (int i = 0; i < count; i++) {
                    char c = strPhoneNum.charAt(i);
                    if (c >= '0' && c <= '9') {
                        numberOfDigits++;
                    }
                }
                if (numberOfDigits != count) {
                    if (isNeedError) {
                        editText.setError(mRes.getString(R.string.phone_num_format_wrong), mErrorDrawable);
                    } else {
                        editText.setError(null, null);
                    }
                } else {
                  editText.setError(null, mPassDrawable);
                  isSuccess = true;
                }
            } else {
                if (isNeedError) {
                    editText.setError(mRes.getString(R.string.phone_num_format_wrong), mErrorDrawable);
                } else {
                    editText.setError(null, null);
                }
            }
        }
        return isSuccess;
    }

    /**
     * @MethodName checkPhoneNum
     * @param editText
     * @param isNeedError whether an error message is shown for an empty or too short input
     * @return return true if format is right
     */
    public boolean checkPhoneNum(Context context ,EditText editText, boolean isNeedError) {
        boolean isSuccess = false;
        initResources(context);
        String strPhoneNum = editText.getEditableText().toString().trim();
        // The length is weighted, and unlike checkMobileNumber the first digit is not tested, so
        // "20000000000" passes.
        int count = computeStringLength(strPhoneNum);
        if (count == 0) {
            if (isNeedError) {
                editText.setError(mRes.getString(R.string.phone_num_empty_wrong), mErrorDrawable);
            }
        } else {
            if(count < 11){
                if (isNeedError) {
                    editText.setError(mRes.getString(R.string.phone_num_format_wrong), mErrorDrawable);
                } else {
                    editText.setError(null, null);
                }
            }else if(count > 11){
                editText.setError(mRes.getString(R.string.phone_num_format_wrong), mErrorDrawable);
            }else if(!isPureNum(strPhoneNum)){
                if (isNeedError) {
                    editText.setError(mRes.getString(R.string.phone_num_format_wrong), mErrorDrawable);
                } else {
                    editText.setError(null, null);
                }
            }else{
                editText.setError(null, mPassDrawable);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    private void initResources(Context context) {
        // The resources are reloaded on every check and taken from the application context, so the
        // Context passed in is not stored.
        mRes = context.getApplicationContext().getResources();
        mErrorDrawable = mRes.getDrawable(R.drawable.indicator_input_error);
        // setError needs the icon's bounds already set, so both drawables are given their
        // intrinsic size here.
        mErrorDrawable.setBounds(0, 0, mErrorDrawable.getIntrinsicWidth(), mErrorDrawable.getIntrinsicHeight());
        mPassDrawable = mRes.getDrawable(R.drawable.indicator_input_pass);
        mPassDrawable.setBounds(0, 0, mPassDrawable.getIntrinsicWidth(), mPassDrawable.getIntrinsicHeight());
    }

    /**
     * @MethodName Compute String length, 1 hanzi = 2 English(num, symbol)
     * @param strSequence
     */
    private int computeStringLength(CharSequence strSequence) {
        int count = 0;
        if (strSequence != null) {
            int len = strSequence.length();
            for (int i = 0; i < len; i++) {
                // A char counts 1 if its one-char string encodes to one byte in the default
                // charset (UTF-8 on Android), and 2 otherwise. So "ab中" gives 1 + 1 + 2 = 4, and
                // null gives 0.
                if (String.valueOf(strSequence.charAt(i)).getBytes().length == 1) // 1 num or other = 1
                {
                    count++;
                } else
                    // hanzi = 2
                    count = count + 2;
            }
        }
        return count;
    }

    /**
     * @MethodName checkPassword
     * @param isFocusLost
     * @param password
     * @return return 1 if password is empty and need error
     *          return 2 if format is less
     *          return 3 if format is morethan max
     *          return 4 if password is empty and need not error
     *          return 5 if format character wrong
     *          return 7 if pass
     *          return 9 if password is too simple
     *          return 10 if password lacks digits or letters
     */
    public int checkPassword(Context context, boolean isFocusLost, String password) {
        // The value 1 remains only for an empty password after focus is lost. showError shows the
        // same too-short message for codes 1 and 2.
        int checkResult = 1;
        initResources(context);
        Log.d(TAG, "passwordFinished=" + isFocusLost);
        int passwordLength = password.length();
        if (passwordLength == 0) {
            if (!isFocusLost) {
                checkResult = 4;
            }
        } else {
            // While the user is still typing (focus not lost), a short password returns 4, so no
            // error appears until the field is left.
            if (passwordLength < 8) {
                if (isFocusLost) {
                    checkResult = 2;
                } else {
                    checkResult = 4;
                }
            } else if (passwordLength > 16) {
                // A password over 16 characters is reported even while typing.
                checkResult = 3;
            } else {
                // Exact matches against the simple_words array return 9 before the character scan.
                // A listed word is therefore rejected even if it mixes letters and digits.
                String[] simpleWord = context.getResources().getStringArray(R.array.simple_words);
                for (int i = 0; i < simpleWord.length; i++) {
                    if (password.equals(simpleWord[i])) {
                        return 9;
                    }
                }
                boolean hasNum = false;
                boolean hasLetter = false;
                for (int i = 0; i < passwordLength; i++) {
                    char c = password.charAt(i);
                    // Space, control characters and anything from 0x7F upward return 5 at once. So
                    // isDigit and isLetter below only see printable ASCII, where they mean 0-9 and
                    // A-Z or a-z.
                    if (c <= 0x20 || c >= 0x7F) {
                        Log.d(TAG, "PASSWORD_FORMAT_CHARACTER_WRONG");
                        return 5;
                    }
                    if (Character.isDigit(c)) {
                        hasNum = true;
                    }
                    if (Character.isLetter(c)) {
                        hasLetter = true;
                    }
                }
                // A password of 8 to 16 printable characters with at least one digit and one
                // letter passes. "abc12345" gives 7; "abcdefgh" gives 10.
                if (hasNum && hasLetter) {
                    checkResult = 7;
                } else {
                    checkResult = 10;
                }
            }
        }
        return checkResult;
    }

    /**
     * @MethodName checkPasswordConfirm
     * @param isFocusLost
     * @return return 1 if password confirm is empty and need error
     *         return 6 if password confirm is not the same as password
     *         return 4 if password confirm is empty and need not error
     *         return 7 if pass
     */
    public int checkPasswordConfirm(boolean isFocusLost, String password,
            String password_confirm) {
        int checkResult = 4;

        int passwordLength = password_confirm.length();
        // An empty confirmation is judged before any comparison, so an empty password with an
        // empty confirmation never returns 7.
        if (passwordLength == 0) {
            if (isFocusLost) {
                checkResult = 1;
            } else {
                checkResult = 4;
            }
        } else {
            // The strings are compared exactly, case included. A mismatch while typing stays 4 (no
            // message) and becomes 6 only when focus is lost.
            if (!password_confirm.equals(password)) {
                if (isFocusLost) {
                    checkResult = 6;
                } else {
                    checkResult = 4;
                }
            } else {
                checkResult = 7;
            }
        }
        return checkResult;
    }

    public void showError(Context context, int checkResult, EditText editText) {
        Log.i(TAG, "checkResult:" + checkResult);
        initResources(context);
        // The codes match those of checkPassword and checkPasswordConfirm. Any code without a
        // case, such as 8, leaves the field unchanged.
        switch (checkResult) {
        case 4:
            editText.setError(null, null);
            break ;

        case 1:
        case 2:
            editText.setError(context.getApplicationContext().getString(R.string.password_formatless_wrong), mErrorDrawable);
            break ;

        case 3:
            editText.setError(context.getApplicationContext().getString(R.string.password_formatmore_wrong), mErrorDrawable);
            break ;

        case 7:
            editText.setError(null, mPassDrawable);
            break ;

        case 6:
            editText.setError(context.getApplicationContext().getString(R.string.password_confirm_wrong), mErrorDrawable);
            break ;

        case 5:
            editText.setError(context.getApplicationContext().getString(R.string.password_format_character_wrong), mErrorDrawable);
            break;

        case 9:
            editText.setError(context.getApplicationContext().getString(R.string.password_too_simple), mErrorDrawable);
            break;
        case 10:
            editText.setError(context.getApplicationContext().getString(R.string.password_format_character_less_wrong), mErrorDrawable);
            break;
        default:
            break ;
        }
    }

    public static boolean checkPhone(String phone) {
        // TextUtils.isEmpty covers both null and "", so the matcher never receives null.
        if (TextUtils.isEmpty(phone)){
            return false;
        }
        // Matches exactly 11 digits starting with 1.
        return Pattern.compile("^1[0-9]{10}$").matcher(phone).matches();
    }
    
    public static boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)){
            return false;
        }
        // Matches exactly six ASCII digits, such as "012345".
        return Pattern.compile("^[0-9]{6}$").matcher(verifyCode).matches();
    }

    public static boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)){
            return false;
        }
        // Allows 8 to 16 ASCII letters or digits. The two negative lookaheads reject strings that
        // are all digits or all letters, so "12345678" fails and "abcd1234" passes.
        return Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$").matcher(pwd).matches();
    }

    public static boolean checkPassword(Context context, String pwd) {
        // Length is checked first so that a short or long password gets its own toast. After that,
        // checkPwd can only fail on other characters or on missing a letter or digit.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
            Toast.makeText(context, R.string.reg_pwd_less_error, Toast.LENGTH_SHORT).show();
            return false;
        } else if (pwd.length() > 16) {
            Toast.makeText(context, R.string.reg_pwd_more_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!checkPwd(pwd)) {
            Toast.makeText(context, R.string.reg_pwd_format_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
