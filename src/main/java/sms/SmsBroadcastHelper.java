/*
 * Finds which SIM slot holds the number that received an SMS and broadcasts the slot and that
 * number's last four digits to the com.android.mms package. Slot 0 is checked first, then slot 1.
 * The work runs as a SafeRunnable on a cached thread pool, so the caller returns at once. Both
 * sides are compared after removeAreaCode. Nothing is sent when neither usable slot matches.
 */
package sms;

import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import logging.LogUtils;

/**
 * Sends a broadcast to the MMS app with the SIM slot and the last four digits of the number
 * that received an SMS.
 **/
public final class SmsBroadcastHelper {
	private static final String TAG = "SmsBroadcastHelper";

	public static void sendReceivedSmsBroadcast(final String receiveSmsPhoneNum) {
		LogUtils.d(TAG, "sendRevSmsImproveBroadcast, receiveSmsPhoneNum.");
		ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				LogUtils.d(TAG, "sendRevSmsImproveBroadcast, do run.");
				// Normalised once so that both slot comparisons use the same form of the received
				// number.
				final String revPhone = FunctionUtils.removeAreaCode(receiveSmsPhoneNum);
				android.util.Pair<Integer, String> receivePhoneInfo = null;
				int slotID = -1;
				final SimInfoHelper simManager = SimInfoHelper.getInstance();
				if (simManager.isSlotUsable(0)) {
					String phone0 = simManager.getSimNumber(0, false);
					phone0 = FunctionUtils.removeAreaCode(phone0);
					// An empty slot number never matches, even when revPhone is also empty.
					if (!TextUtils.isEmpty(phone0)) {
						if (TextUtils.equals(phone0, revPhone)) {
							slotID = 0;
							String lastFourDigits = "";
							// Numbers shorter than four characters send an empty string; for
							// example "12345678" sends "5678".
							if (!TextUtils.isEmpty(phone0)
									&& phone0.length() >= 4) {
								lastFourDigits = phone0.substring(phone0.length() - 4);
							}
							receivePhoneInfo = new android.util.Pair<Integer, String>(
									slotID, lastFourDigits);
						}
					}
				}
				// Slot 1 is checked only when slot 0 did not match, so slot 0 wins if both hold
				// the same number.
				if (receivePhoneInfo == null && simManager.isSlotUsable(1)) {
					String phone1 = simManager.getSimNumber(1, false);
					phone1 = FunctionUtils.removeAreaCode(phone1);
					if (!TextUtils.isEmpty(phone1)
							&& TextUtils.equals(phone1, revPhone)) {
						slotID = 1;
						String lastFourDigits = "";
						if (!TextUtils.isEmpty(phone1)
								&& phone1.length() >= 4) {
							lastFourDigits = phone1.substring(phone1.length() - 4);
						}
						receivePhoneInfo = new android.util.Pair<>(slotID,
								lastFourDigits);
					}
				}

				if (receivePhoneInfo != null) {
					try {
						VLog.i(TAG,"sendRevSmsImproveBroadcast, start. slot_id: "
								+ receivePhoneInfo.first
								+ "; last4: "
								+ receivePhoneInfo.second);
						Intent intent = new Intent(
								"com.vivo.mms.ACTION_IMPROVE_APPS_RECEIVE_SMS");
						intent.putExtra("pkg_name", "com.evmerel.account");
						// cur_time is the send time in epoch milliseconds.
						intent.putExtra("cur_time",
								System.currentTimeMillis());
						intent.putExtra("slot_id", receivePhoneInfo.first);
						intent.putExtra("number", receivePhoneInfo.second);
						// Setting the package limits delivery of the slot and digits to that one
						// app.
						intent.setPackage("com.android.mms");
						BaseLib.getContext().sendBroadcast(intent);
					} catch (Exception e) {
						VLog.e(TAG, "send broadcast error = " + e.getMessage(),
								e);
					}
				} else {
					LogUtils.d(TAG,
							"sendRevSmsImproveBroadcast skip, receivePhoneInfo is null");
				}
			}
		});
	}
}
