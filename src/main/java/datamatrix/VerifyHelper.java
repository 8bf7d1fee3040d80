/*
 * Gathers static helpers for a verify flow. It routes face SDK errors to the fragment held by
 * sdkCallback, picks dialog presenters and strategies by integer type, and writes prefixed log
 * lines. It also converts dp to pixels, builds a shake animation, blocks demo devices, and sends
 * immediate report events built from string maps. As an Encoder it maps message chars 32–94 to
 * 6-bit values, packs each group of four into three codewords with packFourChars, and sets
 * newEncoding to 0 when it stops. As an SmsCodeParser it pulls a six-digit code out of a text.
 */
package datamatrix;

import androidx.core.view.ViewCompat;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;


import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.BioLogoutVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.BioVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.EmailVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.LockScreenVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.PasswordVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.SmsVerifyDialogPresenter;
import com.vivo.avatar.core.AvatarConfiguration;

import eventstore.EventInfo;
import app.face.verify.FaceVerifyFragment;
import app.helper.DisplayHelper;
import app.helper.SystemUtils2;
import app.report.ReportHelper;
import app.offset.OffsetConfig;
import app.strategy.AlternateStrategy;
import app.strategy.DefaultStrategy;
import app.strategy.ViewOffsetController;
import app.util.CollectionUtils;
import app.verify.view.AbstractVerifyView;
import sms2.SmsCodeParser;
import dornelor.support.FaceReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VerifyHelper implements Encoder, SmsCodeParser {
    /**
     * Read by handleFaceException; while it is null, errors are only printed and never reach a
     * fragment.
     */
    public static app.face.verify.OuterHolder sdkCallback;

    public static void handleFaceException(com.tencent.cloud.huiyansdkface.b.h.c_2 code) {
        if (sdkCallback != null) {
            // Builds one text holding code, message, cause and full stack trace, used both as the
            // failure detail and as the report payload.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("code=").append(code.a());
            stringBuffer.append(";msg=").append(code.c());
            stringBuffer.append(";cause=").append(code.getCause());
            stringBuffer.append(";trace=").append(Log.getStackTraceString(code));
            int errorCode = code.a();
            FaceVerifyFragment fragment = sdkCallback.fragment;
            // The value from a() picks the path: 1, 11 and 21 fail the fragment with -1, and 3
            // fails it with -2. Any other value prints the trace and sends a camera_sdk_exception
            // report instead of failing the fragment.
            if (errorCode == 1) {
                FaceVerifyFragment.handleFailure(fragment, -1, stringBuffer.toString());
                return;
            } else if (errorCode == 11 || errorCode == 21) {
                FaceVerifyFragment.handleFailure(fragment, -1, stringBuffer.toString());
                return;
            } else if (errorCode == 3) {
                FaceVerifyFragment.handleFailure(fragment, -2, stringBuffer.toString());
                return;
            } else {
                code.printStackTrace();
                FaceReportManager.getInstance().getClass();
                FaceReportManager.reportEvent(fragment.getActivity(), "camera_sdk_exception", stringBuffer.toString(), null);
                return;
            }
        }
        // Reached only when sdkCallback is null.
        if (code != null) {
            code.printStackTrace();
        }
    }

    public static void finishIfDemoDevice(Activity act) {
        // checkDemoDeviceForbidden shows its own toast, so the activity is closed right after the
        // user is told why; a null activity is left alone.
        if (act != null && checkDemoDeviceForbidden(act)) {
            act.finish();
        }
    }

    public static BaseVerifyDialogPresenter createPresenter(AbstractVerifyView verifyView, AccountVerifyPresenter presenter, int type) {
        // Type 1 gives a bio presenter, 2 lock screen, 3 SMS and 5 email.
        if (type == 1) {
            // A null presenter or scene falls back to the plain bio presenter; only verifyType 3
            // gives the logout variant.
            if (presenter == null || presenter.scene == null || presenter.scene.verifyType != 3) {
                return new BioVerifyDialogPresenter(verifyView, presenter);
            }
            return new BioLogoutVerifyDialogPresenter(verifyView, presenter);
        } else if (type != 2) {
            // Every type other than 1, 2, 3 and 5, including 0, 4 and negatives, ends in the
            // password presenter, which asks its presenter for a token at once.
            if (type != 3) {
                if (type != 5) {
                    PasswordVerifyDialogPresenter passwordVerifyDialogPresenter = new PasswordVerifyDialogPresenter(verifyView, presenter);
                    passwordVerifyDialogPresenter.presenter.requestVivotoken();
                    return passwordVerifyDialogPresenter;
                }
                EmailVerifyDialogPresenter emailVerifyDialogPresenter = new EmailVerifyDialogPresenter(verifyView, presenter);
                // The email presenter gets its own fresh ReportHelper.
                emailVerifyDialogPresenter.reporter14 = new ReportHelper();
                return emailVerifyDialogPresenter;
            }
            SmsVerifyDialogPresenter smsVerifyDialogPresenter = new SmsVerifyDialogPresenter(verifyView, presenter);
            return smsVerifyDialogPresenter;
        } else {
            LockScreenVerifyDialogPresenter lockScreenVerifyDialogPresenter = new LockScreenVerifyDialogPresenter(verifyView, presenter);
            // The lock screen presenter starts with its retry count at 0.
            lockScreenVerifyDialogPresenter.retryCount = 0;
            return lockScreenVerifyDialogPresenter;
        }
    }

    public static CollectionUtils createStrategy(int type) {
        // Only 1 yields AlternateStrategy; 0 and every other value yield DefaultStrategy.
        if (type == 0) {
            return new DefaultStrategy();
        }
        if (type != 1) {
            return new DefaultStrategy();
        }
        return new AlternateStrategy();
    }

    public static void logDebug(String tag, String msg) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        // The + operator turns a null tag into "AVATAR_null", while the concat calls in the other
        // log helpers throw NullPointerException on a null tag.
        Log.d(SystemUtils2.formatString("AVATAR_" + tag), msg);
    }

    public static int dipToPixels(float dipValue, float density) {
        // The negated test also catches zero, negative and NaN densities, which fall back to the
        // system density; dipToPixels(10, 0) on a 2.0 screen gives 20.
        if (!(density > 0.0f)) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        float pixelValue = dipValue * density;
        // Results within 0.2 px of zero collapse to 0. Anything larger is rounded to the nearest
        // pixel. For example, 10 dp at 1.5 gives round(15.0) = 15, and 1 dp at 0.5 gives round(0.5)
        // = 1.
        if (Math.abs(pixelValue) <= 0.2f) {
            return 0;
        }
        return Math.round(pixelValue);
    }

    public static void logError(String tag, String msg) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        // The log helpers share one scheme: prefix the tag with AVATAR_, pass it through
        // SystemUtils2.formatString, then log at the method's level.
        Log.e(SystemUtils2.formatString("AVATAR_".concat(tag)), msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        Log.e(SystemUtils2.formatString("AVATAR_".concat(tag)), msg, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        Log.e(SystemUtils2.formatString("AVATAR_".concat(tag)), "", throwable);
    }

    // Packs up to four 6-bit values into up to three 8-bit characters.
    public static String packFourChars(StringBuilder buffer) {
        // An empty buffer is rejected; values after the fourth are ignored, and the result has one
        // char for one value, two for two and three for three or four.
        int bufferLength = buffer.length();
        if (bufferLength == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        // Each value takes six bits of a 24-bit number, the first highest, and missing values
        // count as 0; values 1, 2, 3, 4 give 270532, split into 4, 32 and 196.
        int packedChunk = (buffer.charAt(0) << 18) +
                ((bufferLength >= 2 ? buffer.charAt(1) : 0) << 12) +
                ((bufferLength >= 3 ? buffer.charAt(2) : 0) << 6) +
                (bufferLength >= 4 ? buffer.charAt(3) : 0);
        char byte1 = (char) ((packedChunk >> 16) & 0xFF);
        char byte2 = (char) ((packedChunk >> 8) & 0xFF);
        char byte3 = (char) (packedChunk & 0xFF);
        StringBuilder result = new StringBuilder(3);
        result.append(byte1);
        // Two values fill 12 bits and need two chars, three values fill 18 bits and need three, so
        // trailing chars that would hold only padding are left out.
        if (bufferLength >= 2) {
            result.append(byte2);
        }
        if (bufferLength >= 3) {
            result.append(byte3);
        }
        return result.toString();
    }

    public static void logInfo(String tag, String msg) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        Log.i(SystemUtils2.formatString("AVATAR_".concat(tag)), msg);
    }

    public static boolean isLgeOrSamsung() {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale before comparing
        // with two fixed manufacturer names.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("lge") || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("samsung");
    }

    public static boolean checkDemoDeviceForbidden(Context context) {
        // The result depends only on these two checks; the context only decides whether a toast is
        // shown.
        boolean isDemoDevice = "1".equals(DeviceInfo.colorOsVersion) && FunctionUtils.isMainUser();
        if (isDemoDevice && context != null) {
            Toast.makeText(context, context.getResources().getString(R.string.demo_device_forbid_tips), Toast.LENGTH_SHORT).show();
        }
        return isDemoDevice;
    }

    public static ObjectAnimator createShakeAnimator(View view) {
        // The amplitude is a pixel offset from a dimension resource; although the local is named
        // translationY, it drives TRANSLATION_X.
        int translationY = view.getResources().getDimensionPixelOffset(R.dimen.oauthtext_marginTop);
        Keyframe keyframe0 = Keyframe.ofFloat(0f, 0f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.1f, -translationY);
        Keyframe keyframe2 = Keyframe.ofFloat(0.26f, translationY);
        Keyframe keyframe3 = Keyframe.ofFloat(0.42f, -translationY);
        Keyframe keyframe4 = Keyframe.ofFloat(0.58f, translationY);
        Keyframe keyframe5 = Keyframe.ofFloat(0.74f, -translationY);
        Keyframe keyframe6 = Keyframe.ofFloat(0.9f, translationY);
        Keyframe keyframe7 = Keyframe.ofFloat(1f, 0f);
        // The view swings left and right six times, at 0.1 and then every 0.16 of the run up to
        // 0.9, starting and ending at 0, over 500 ms.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframe0, keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6, keyframe7);
        return ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder).setDuration(500L);
    }

    public static void reportDeleteEvents(List<String> eventIds, String reason, long diffTime) {
        HashMap<String, String> parmsMap = new HashMap<>();
        // Ids are joined with commas; an empty list gives an empty string.
        parmsMap.put("eventId", TextUtils.join(",", eventIds));
        parmsMap.put("reason", reason);
        parmsMap.put("time", String.valueOf(diffTime));
        (new ReportHelper()).reportImmediateEvent(ReportConstants.SECURITY_EVENT_DELETE, String.valueOf(System.currentTimeMillis()), null, parmsMap, true);
    }

    public static void reportReceiveEvent(EventInfo event, boolean isAuth) {
        // Only events that are authorised or important are reported.
        if (isAuth || event.importance) {
            HashMap<String, String> parmsMap = new HashMap<>();
            parmsMap.put("eventId", event.eventId);
            parmsMap.put("eventType", String.valueOf(event.eventType));
            parmsMap.put("eventTime", String.valueOf(event.eventTime));
            parmsMap.put("packageName", event.pkgName);
            // TextUtils.isEmpty treats null as empty, so missing content reports "1" and any text
            // reports "2".
            parmsMap.put("eventContent", TextUtils.isEmpty(event.content) ? "1" : "2");
            parmsMap.put("auth_security", isAuth ? "1" : "2");
            (new ReportHelper()).reportImmediateEvent(ReportConstants.SECURITY_EVENT_RECEIVE, String.valueOf(System.currentTimeMillis()), null, parmsMap, true);
        }
    }

    public static void reportJobAbandon(String jobCode, long costTime, String reason) {
        // CommonUtils.newHashMap takes alternating keys and values.
        HashMap<String, String> parmsMap = CommonUtils.newHashMap("job_code", jobCode, "reason", reason);
        parmsMap.put("time", String.valueOf(costTime));
        (new ReportHelper()).reportImmediateEvent(ReportConstants.SECURITY_EVENT_JOB_ABANDON, String.valueOf(System.currentTimeMillis()), null, parmsMap, true);
    }

    public static void reportJobResult(String jobCode, boolean isSuccess, String reasonType, String reasonDesc, List<EventInfo> eventLists, int retryCount, long costTime) {
        List<String> eventIds = new ArrayList<>();
        // eventLists must not be null, since the for-each loop throws NullPointerException on it.
        for (EventInfo eventInfo : eventLists) {
            eventIds.add(eventInfo.eventId);
        }
        HashMap<String, String> parmsMap = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("job_code", jobCode);
        // Success is sent as "1", failure as "2".
        parmsMap.put("issuc", isSuccess ? "1" : "2");
        parmsMap.put("eventId", TextUtils.join(",", eventIds));
        parmsMap.put("retry_count", String.valueOf(retryCount));
        parmsMap.put("time", String.valueOf(costTime));
        // Reason fields are added only on failure; String.valueOf turns a null reasonDesc into
        // "null", while reasonType is stored as given.
        if (!isSuccess) {
            parmsMap.put("reason", String.valueOf(reasonDesc));
            parmsMap.put("reason_type", reasonType);
        }
        (new ReportHelper()).reportImmediateEvent(ReportConstants.SECURITY_EVENT_REPORT_SERVER_RESULT, String.valueOf(System.currentTimeMillis()), null, parmsMap, true);
    }

    public static void syncViewOffset(View view, ViewOffsetController controller) {
        OffsetConfig config = controller.state.config;
        // Nothing happens when there is no config or it is disabled.
        if (config != null && config.enabled) {
            float totalOffset = 0f;
            ViewParent parent = view.getParent();
            // Adds up the elevation of every ancestor view, stopping at the first parent that is
            // not a View, such as the root of the hierarchy.
            while (parent instanceof View) {
                View parentView = (View) parent;
                totalOffset += ViewCompat.getElevation(parentView);
                parent = parent.getParent();
            }
            // applyOffset runs only when the total changed, so repeated calls on an unchanged
            // hierarchy do not reapply it.
            if (controller.state.offsetY != totalOffset) {
                controller.state.offsetY = totalOffset;
                controller.applyOffset();
            }
        }
    }

    public static void logWarn(String tag, String msg) {
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        Log.w(SystemUtils2.formatString("AVATAR_".concat(tag)), msg);
    }

    // SmsCodeParser implementation
    @Override
    public String parseSixDigitCode(String smsText) {
        // A null text throws NullPointerException; null is returned when the fixed lowercase
        // marker is missing or no six digits in a row follow.
        if (smsText.contains("vivo")) {
            // The pattern is compiled on each call, and it also matches the first six digits of a
            // longer run, so "1234567" yields "123456".
            Matcher matcher = Pattern.compile("(\\d{6})").matcher(smsText);
            if (matcher.find()) {
                return matcher.group(0);
            }
        }
        return null;
    }

    // Encoder implementation: groups of four 6-bit values are packed into three codewords
    @Override
    public void encode(EncoderContext context) {
        // Holds the 6-bit values read but not yet written, at most four at a time.
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            int charCode = context.currentChar();
            // Chars 32–63 are kept as they are and 64–94 lose 64, so 'A' (65) becomes 1; any other
            // char goes to throwIllegalCharacter.
            if (charCode < 32 || charCode > 63) {
                if (charCode >= 64 && charCode <= 94) {
                    buffer.append((char) (charCode - 64));
                } else {
                    DisplayHelper.throwIllegalCharacter((char) charCode);
                }
            } else {
                buffer.append((char) charCode);
            }
            context.pos++;
            // Each full group of four becomes three codewords and is removed from the buffer.
            if (buffer.length() >= 4) {
                context.codewords.append(packFourChars(buffer));
                buffer.delete(0, 4);
                // The look-ahead runs only after a full group, so a stop always falls on a group
                // boundary; any result other than 4 sets newEncoding to 0 and leaves the loop.
                if (DisplayHelper.computeBreakIndex(context.msg, context.pos, 4) != 4) {
                    context.newEncoding = 0;
                    break;
                }
            }
        }

        // Value 31 is added after the 0–3 leftover values, so the tail always holds between one
        // and four values.
        buffer.append((char) 31);
        try {
            int bufferLength = buffer.length();
            if (bufferLength == 0) {
                return;
            }
            // When the buffer holds only the 31, no message chars remain and at most two codewords
            // are free, nothing is written.
            if (bufferLength == 1) {
                context.updateSymbolInfo(context.codewords.length());
                int remainingCapacity = context.symbolInfo.getDataCapacity() - context.codewords.length();
                if (context.msg.length() - context.skipAtEnd - context.pos == 0 && remainingCapacity <= 2) {
                    return;
                }
            }
            if (bufferLength > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            // Counts the message values in the tail, between 0 and 3.
            int charsToProcess = bufferLength - 1;
            String encodedData = packFourChars(buffer);
            // The tail is a candidate for rewinding only once the message is used up and it
            // carries two values or fewer.
            boolean shouldResetPosition = !context.hasMoreChars() && charsToProcess <= 2;
            
            if (charsToProcess <= 2) {
                context.updateSymbolInfo(context.codewords.length() + charsToProcess);
                // With at least three codewords free after the current ones, the symbol is sized
                // for the packed tail and the tail is written instead of rewound.
                if (context.symbolInfo.getDataCapacity() - context.codewords.length() >= 3) {
                    context.updateSymbolInfo(context.codewords.length() + encodedData.length());
                    shouldResetPosition = false;
                }
            }
            // Otherwise symbolInfo is cleared and pos steps back by the unwritten values, so those
            // chars count as unread again.
            if (!shouldResetPosition) {
                context.codewords.append(encodedData);
                return;
            }
            context.symbolInfo = null;
            context.pos -= charsToProcess;
        } finally {
            // The finally block sets newEncoding to 0 on every exit, including the early returns
            // and thrown exceptions.
            context.newEncoding = 0;
        }
    }
}
