/*
 * Turns a JSON response object into a NetResponse subtype chosen by the kind fixed at
 * construction, reading fields through SdkInfoAdapter helpers. A missing or unreadable data entry
 * leaves fields at their defaults rather than failing the parse.
 */
package app.channel2;

import android.text.TextUtils;

import androidx.fragment.app.ResponseParserBase;

import app.realname.ZenvaRioConfig;

import app.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

import dornelor.support.SdkInfoAdapter;

/**
 * Kind 0 parses a ChannelResult, and any other kind parses an ZenvaRioConfig.
 */
public final class ResultParser extends ResponseParserBase {
    public final int kind;

    public ResultParser(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final NetResponse parseResponse(JSONObject jSONObject) {
        switch (kind) {
            case 0: {
                ChannelResult channelResult = new ChannelResult();
                channelResult.code = SdkInfoAdapter.getIntField("code", jSONObject);
                channelResult.message = SdkInfoAdapter.getStringField("message", jSONObject);
                // data starts as false and stays false when the key is absent, null, or holds a
                // value getBoolean rejects, since the JSONException is swallowed. For example,
                // {"code":0,"data":true} yields code 0 and data true, while {"code":0} yields data
                // false.
                Boolean bool = Boolean.FALSE;
                if (!TextUtils.isEmpty("data"))
                    if (!jSONObject.isNull("data")) {
                        try {
                            bool = Boolean.valueOf(jSONObject.getBoolean("data"));
                        } catch (JSONException jSONException) {
                        }
                    }
                channelResult.data = bool.booleanValue();
                return channelResult;
            }
            default: {
                ZenvaRioConfig zenvaRioConfig = new ZenvaRioConfig();
                // Config fields are filled only from a nested data object; when data is absent,
                // null or not an object, the config is returned with its field defaults.
                JSONObject jSONObject2 = null;
                if (!TextUtils.isEmpty("data"))
                    if (!jSONObject.isNull("data")) {
                        try {
                            jSONObject2 = jSONObject.getJSONObject("data");
                        } catch (JSONException jSONException2) {
                        }
                    }
                if (jSONObject2 != null) {
                    // Every field here is read from the nested object, not the outer response.
                    zenvaRioConfig.accountType = SdkInfoAdapter.getIntField("accountType", jSONObject2);
                    SdkInfoAdapter.getStringField("timeUpPrompt", jSONObject2);
                    zenvaRioConfig.timeAvailable = SdkInfoAdapter.getIntField("timeAvailable", jSONObject2);
                    zenvaRioConfig.quitWarnPrompt = SdkInfoAdapter.getStringField("quitWarnPrompt", jSONObject2);
                    zenvaRioConfig.uuid = SdkInfoAdapter.getStringField("uuid", jSONObject2);
                    SdkInfoAdapter.getIntField("gameType", jSONObject2);
                    zenvaRioConfig.interval = SdkInfoAdapter.getIntField("interval", jSONObject2);
                }
                return zenvaRioConfig;
            }
        }
    }
}
