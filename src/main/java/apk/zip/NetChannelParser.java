/*
 * Turns a JSON response into an ErrorResult: "code" becomes the int code, "msg" goes into
 * errorCode and "data" into errorMessage. A parse error is logged, and the partly filled result is
 * still returned.
 */
package apk.zip;

import androidx.fragment.app.ResponseParserBase;

import app.channel2.ErrorResult;
import app.net.NetResponse;
import dornelor.support.SdkInfoAdapter;

import com.vivo.unionsdk.utils.UnionLog;

import org.json.JSONObject;

public final class NetChannelParser extends ResponseParserBase {
    @Override
    public final NetResponse parseResponse(JSONObject jsonObject) {
        ErrorResult errorResult = new ErrorResult();
        try {
            errorResult.code = SdkInfoAdapter.getIntField("code", jsonObject);
            errorResult.errorCode = SdkInfoAdapter.getStringField("msg", jsonObject);
            errorResult.errorMessage = SdkInfoAdapter.getStringField("data", jsonObject);
        } catch (Exception e) {
            UnionLog.e("NetChannelReader", "parseData, data parse error!", e);
        }

        return errorResult;
    }
}
