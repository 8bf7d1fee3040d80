/*
 * Turns NFC card records into analytics event parameters and sends them through the analytics
 * tracker. initTracker configures the tracker under the same app id that reportEvent sends with.
 * Each report method fills a string map under a fixed event id and passes it to reportEvent, and
 * the two list methods loop over the cards, converting each card's type through cardTypeCode.
 * Building and sending events sit in try blocks that log exceptions and swallow them, so a
 * reporting failure does not reach the caller.
 */
package wallet.report;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class NfcReportUtils {

    /**
     * Expects a non-null card. Types 1, 2, 4 and 5 keep their value, 3 becomes 7 and 6 becomes 8;
     * any other value, null included, falls back to 6. For example, type 3 is reported as 7.
     */
    public static String cardTypeCode(NfcCardInfo nfcCardInfo) {
        String type = nfcCardInfo.type;
        String typeKey = "6";
        if ("1".equals(type)) {
            typeKey = "1";
        } else if ("2".equals(type)) {
            typeKey = "2";
        } else if ("3".equals(type)) {
            typeKey = "7";
        } else if ("4".equals(type)) {
            typeKey = "4";
        } else if ("5".equals(type)) {
            typeKey = "5";
        } else if ("6".equals(type)) {
            typeKey = "8";
        }
        return typeKey;
    }

    public static void initTracker(Context context) {
        // A failed initialisation is only logged with its message, so later reports run without
        // any signal to the caller.
        try {
            VivoSDKTracker.init(context, "YOUR_APP_ID", "1.0.1.3");
            VivoSDKTracker.setConfig("YOUR_APP_ID", new Config.Builder()
                    .setIdentifiers(61).build());
            Log.i("ReportDataUtils", "VivoSDKTracker success");
        } catch (Exception e) {
            Log.e("ReportDataUtils", "VivoSDKTracker failure" +
                    " errorCode =" + e.getMessage());
        }
    }

    //vivo钱包版本一致性数据上报
    public static void reportWalletVersion(String is_wallet_version_consistent) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_wallet_version_consistent", is_wallet_version_consistent);
            reportEvent("00327|YOUR_APP_ID", hashMap);
        } catch (Exception e) {
            Log.e("ReportDataUtils", "reportVivoWalletVersionAligning Exception:" + e.getMessage());
        }
    }

    //获取卡列表上报
    public static void reportNfcCardGet(String nfc_card_type, String nfc_card_id,
                                        String nfc_card_name, String login_result,
                                        String is_connect_aidl) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("nfc_card_type", nfc_card_type);
            hashMap.put("nfc_card_id", nfc_card_id);
            hashMap.put("nfc_card_name", nfc_card_name);
            // The login_result argument is stored under the key failure, while the login_result
            // key always carries 1.
            hashMap.put("failure", login_result);
            hashMap.put("login_result", "1");
            hashMap.put("is_connect_aidl", is_connect_aidl);
            reportEvent("00323|YOUR_APP_ID", hashMap);
        } catch (Exception e) {
            Log.e("ReportDataUtils", "reportHandleNfcCard Exception:" + e.getMessage());
        }
    }

    //卡处理上报
    public static void reportNfcCardHandle(String nfc_card_type, String nfc_card_name, String nfc_card_id,
                                           String error_code, String processing_type,
                                           String processing_result, String is_connect_aidl) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("nfc_card_type", nfc_card_type);
            hashMap.put("nfc_card_name", nfc_card_name);
            hashMap.put("nfc_card_id", nfc_card_id);
            hashMap.put("error_code", error_code);
            // The authorisation flag is always sent as 1; the other values pass through unchanged.
            hashMap.put("is_authorize_vivowallet", "1");
            hashMap.put("processing_type", processing_type);
            hashMap.put("processing_result", processing_result);
            hashMap.put("is_connect_aidl", is_connect_aidl);
            reportEvent("00324|YOUR_APP_ID", hashMap);
        } catch (Exception e) {
            Log.e("ReportDataUtils", "reportHandleNfcCard Exception:" + e.getMessage());
        }
    }

    /**
     * 事件埋点
     *
     */
    public static void reportEvent(String eventId, HashMap hashMap) {
        Log.d("ReportDataUtils", "eventId: ".concat(eventId));
        Log.d("ReportDataUtils", "traceEvent: " + "1");
        try {
            String version = "300";
            // Each event carries the current time in milliseconds as a decimal string and a fixed
            // version of 300.
            String time = String.valueOf(System.currentTimeMillis());
            SingleEvent event = new SingleEvent(eventId, time, version, hashMap);
            VivoSDKTracker.onImmediateEvent("YOUR_APP_ID", event);
        } catch (Exception e) {
            Log.e("ReportDataUtils", "Exception: " + e.getMessage());
        }
    }

    public static void reportCardList(ArrayList<NfcCardInfo> mCardInfos, String is_connect_aidl, String loginResult) {
        ArrayList<NfcCardInfo> datas = mCardInfos;
        // A null list still produces one placeholder event with type 6 and -- for id and name,
        // while an empty list sends nothing.
        if (datas == null) {
            Log.e("ReportDataUtils", "reportRealGetNfcCard data is null!");
            reportNfcCardGet("6", "--", "--", is_connect_aidl, loginResult);
            return;
        } else {
            for (int i = 0; i < datas.size(); i++) {
                NfcCardInfo cardInfo = datas.get(i);
                // Null entries are skipped, so there can be fewer events than list entries.
                if (cardInfo != null) {
                    String aid = cardInfo.aid;
                    String type = cardTypeCode(cardInfo);
                    reportNfcCardGet(type, aid, cardInfo.name, is_connect_aidl, loginResult);
                }
            }
        }
    }

    public static void reportHandledCardList(ArrayList<NfcCardInfo> finishedData, String isSuccess, String loginResult) {
        ArrayList<NfcCardInfo> datas = finishedData;
        // A null list sends one placeholder handling event with result 0; an empty list sends
        // nothing.
        if (datas == null) {
            Log.e("ReportDataUtils", "reportRealHandleNfcCard finishedData is null!");
            reportNfcCardHandle("6", "--", "--", isSuccess,
                    "--", "0", "1");
            return;
        } else {
            for (int i = 0; i < datas.size(); i++) {
                NfcCardInfo cardInfo = datas.get(i);
                if (cardInfo != null) {
                    String processingType;
                    String processing_result;
                    String aid = cardInfo.aid;
                    String type = cardTypeCode(cardInfo);
                    // Only status 2 counts as a successful result and reports 1; any other status,
                    // null included, reports 0.
                    if ("2".equals(cardInfo.status)) {
                        processing_result = "1";
                    } else {
                        processing_result = "0";
                    }
                    // handleMethod 1 selects the 迁卡 label; every other value, null included,
                    // selects 删卡.
                    if (!"1".equals(cardInfo.handleMethod)) {
                        processingType = "删卡";
                    } else {
                        processingType = "迁卡";
                    }
                    reportNfcCardHandle(type, cardInfo.name, aid, isSuccess,
                            processingType, processing_result, loginResult);
                }
            }
        }
    }
}
