/*
 * Gives per-SIM-slot telephony access on phones whose TelephonyManager and SmsManager offer a
 * static getDefault(int) taking a slot number. Each slot-specific call looks that method up by
 * reflection, invokes it statically with the slot, then queries or sends through the returned
 * manager. Failures are logged and turned into null or false rather than thrown. isCompatable
 * checks that both methods exist, so callers can test it before relying on the others.
 */
package com.baidu.coupon.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class MTKZXPhoneUtil implements IPhoneUtil {

    private static final String TAG = MTKZXPhoneUtil.class.getName();

    private Context mContext;

    public MTKZXPhoneUtil(Context context) {
        mContext = context;
    }

    @Override
    public String getPhoneNumber(int slotId) {
        // Always null, so callers must handle a missing number.
        return null;
    }

    @Override
    public String getIMEI(int slotId) {
        String retValue = null;
        try {
            // MTK dual-SIM builds expose a per-slot TelephonyManager.getDefault(int)
            TelephonyManager telephonyManager = (TelephonyManager) TelephonyManager.class
                    .getMethod("getDefault", int.class).invoke(null, slotId);
            // Any reflection failure, including a null manager for an unknown slot, lands in the
            // catch and yields null.
            retValue = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // gets a non-null string.
            Log.d(TAG, String.valueOf(e.getMessage()), e);
        }

        return retValue;
    }

    @Override
    public boolean isSlotEnabled(int slotId) {
        // Only slots 0 and 1 are checked; any other slot returns false without reflection.
        if (0 != slotId && 1 != slotId) {
            return false;
        }
        boolean retVal = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) TelephonyManager.class
                    .getMethod("getDefault", int.class).invoke(null, slotId);
            // A SIM that is absent, locked or not yet ready counts as disabled.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                retVal = true;
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()), e);
        }

        return retVal;
    }

    @Override
    public String getOperatior(int slotId) {
        // Always null.
        return null;
    }

    @Override
    public String getIMSI(int slotId) {
        String retValue = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) TelephonyManager.class
                    .getMethod("getDefault", int.class).invoke(null, slotId);
            retValue = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()), e);
        }

        return retValue;
    }

    @Override
    public boolean sendMessage(String destinationAddress, String scAddress, String text,
                               PendingIntent sentIntent, PendingIntent deliveryIntent,  int slotId) {
        boolean retValue = false;

        try {
            SmsManager smsManager = (SmsManager) SmsManager.class.getMethod("getDefault",
                    int.class).invoke(null, slotId);
            smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            // true only means the message was handed to SmsManager without an exception; send and
            // delivery results arrive later through sentIntent and deliveryIntent.
            retValue = true;
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()), e);
        }

        return retValue;
    }

    @Override
    public boolean isCompatable() {
        Method telManagerGetDefault = null;
        Method smsManagerGetDefault = null;
        try {
            telManagerGetDefault = TelephonyManager.class.getMethod("getDefault",
                   int.class);
            smsManagerGetDefault = SmsManager.class.getMethod("getDefault",
                    int.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        // Both lookups must succeed; if the first throws, the second is skipped and stays null,
        // giving false.
        if (null != telManagerGetDefault && null != smsManagerGetDefault) {
            return true;
        }

        return false;
    }
}
