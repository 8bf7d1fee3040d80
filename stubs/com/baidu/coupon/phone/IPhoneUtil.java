/*
 * Stand-in for the phone-access interface of Baidu's coupon SDK (com.baidu.coupon, an Android
 * SDK not served here): per-SIM-slot phone facts and SMS sending, which each chipset vendor's
 * class implements.
 */
package com.baidu.coupon.phone;

import android.app.PendingIntent;

public interface IPhoneUtil {

    String getPhoneNumber(int slotId);

    String getIMEI(int slotId);

    boolean isSlotEnabled(int slotId);

    String getOperatior(int slotId);

    String getIMSI(int slotId);

    boolean sendMessage(String destinationAddress, String scAddress, String text,
                        PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId);

    /** Whether this implementation works on the device. */
    boolean isCompatable();
}
