/*
 * Records one usage event for a biometric request. collectData first checks that the caller holds
 * both the read and write data permissions and that the report tool is available. It then builds a
 * map of caller package, result code, count and command name, maps the command to a numeric action
 * type, and passes both to DataReportTool.writeData. actionTypeName turns such an action type back
 * into a readable label for logging. Exceptions raised inside the collection body are logged and
 * swallowed, so a reporting failure does not reach the caller.
 */
package bio.datacollection;

import android.content.Context;
import android.util.Log;

import com.vivo.bio.auth.BioConstantDef;
import com.vivo.bio.auth.RequestSpec;

import java.util.HashMap;

public final class BioDataCollector {
    public static void collectData(final Context context, final RequestSpec requestSpec, final int errCode) {
        int cmd = requestSpec.requestCmd.value();
        try {
            // checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is
            // held. Any other result for either permission, or a null context, ends collection
            // without writing anything.
            if((context == null) || (context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.READ_DATA") != 0) || (context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.WRITE_DATA") != 0)) {
                Log.e(TAG, "check collect data permisson: PERMISSION_DENIED");
                return;
            }
            DataReportTool dataReprtTool = DataReportTool.getInstance(context);
            HashMap<String,String> dataMap = new HashMap<String,String>();
            // When the tool is missing or unavailable, nothing is written and nothing is logged.
            if(dataReprtTool != null && dataReprtTool.isAvailable()) {
                //fill dataMap
                dataMap.put("p_n", context.getPackageName());//调用方包名
                dataMap.put("ret", Integer.toString(errCode)); //结果
                // Each call reports a single occurrence, so count is fixed at one.
                dataMap.put("count", Integer.toString(1));
                dataMap.put("type", BioConstantDef.RequestCmdDef.get(cmd).name());
                Log.d(TAG, "Data collection:" + dataMap.toString());
                // Only the six listed commands lead to a write; any other command value is logged
                // and dropped.
                switch(BioConstantDef.RequestCmdDef.get(cmd)) {
                    case GET_DEVICE_ID:
                    case GET_STATUS:
                    case REGISTER:
                    case AUTHENTICATE:
                    case DEREGISTER:
                    case SUPPORTED:
                    {
                        //trigger collect data
                        int actionType = -1;
                        // Example: an AUTHENTICATE request yields action type 2614, which
                        // actionTypeName later renders as "AUTHENTICATE" in the log line.
                        switch(BioConstantDef.RequestCmdDef.get(cmd)) {
                            case GET_DEVICE_ID:
                                actionType = 2611;
                                break;
                            case GET_STATUS:
                                actionType = 2612;
                                break;
                            case REGISTER:
                                actionType = 2613;
                                break;
                            case AUTHENTICATE:
                                actionType = 2614;
                                break;
                            case DEREGISTER:
                                actionType = 2615;
                                break;
                            case SUPPORTED:
                                actionType = 2616;
                                break;
                            default:
                                actionType = -1;
                        }
                        Log.d(TAG, "collectData actiontype=" + actionTypeName(actionType));
                        // The start and end timestamps are both the current wall-clock time in
                        // milliseconds, but each is read separately, so they can differ slightly.
                        dataReprtTool.writeData(Integer.toString(actionType), System.currentTimeMillis(), System.currentTimeMillis(), dataMap);
                        break;
                    }
                    default:
                        Log.d(TAG, "not writeData due to Invalid cmd: " + cmd);
                        break;
                }
            }
        } catch(Exception ex) {
            Log.e(TAG, "Data collection Exception: " + ex.getMessage());
        }
    }

    /**
     * Reverses the command-to-action mapping used by collectData and covers 2611 through 2620.
     * Codes 2617 to 2620 have labels here but are not produced by collectData. Any other value
     * logs a warning and returns "unknown".
     */
    public static String actionTypeName(int actionType) {
        switch(actionType) {
            case 2611:
                return "GET_DEVICE_ID";
            case 2612:
                return "GET_STATUS";
            case 2613:
                return "REGISTER";
            case 2614:
                return "AUTHENTICATE";
            case 2615:
                return "DEREGISTER";
            case 2616:
                return "SUPPORTED";
            case 2617:
                return "EXPROT_ATTK";
            case 2618:
                return "REGISTER_PRESS_TEST";
            case 2619:
                return "AUTHENTICATE_PRESS_TEST";
            case 2620:
                return "GET_SUPPORTED_BIO_TYPE";
            default:
                break;
        }
        Log.w(TAG, "unknown actiontype: " + actionType);
        return "unknown";
    }

    private static final String TAG = "BioAuth.DataCollection";
}
