/*
 * Converts between RpcRequest/RpcResponse objects and the SDK's ProcessData, and builds error
 * responses. It also detects whether the OS reports itself as "vos". That check reads
 * FtBuild.getOsName by reflection once and caches the answer in a static Boolean.
 */
package evrovel;

import android.os.FtBuild;
import android.text.TextUtils;

import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.health.ixreTroSdk.ErrorCode;
import com.vivo.health.ixreTroSdk.ProcessData;

import rpcmessage.RpcRequest;
import rpcmessage.RpcResponse;

import java.lang.reflect.Method;

public final class RpcMessageMapper {
    public static Boolean isVosCache;
    public static Boolean vosCache;

    public static boolean isVos() {
        Boolean cached = vosCache;
        // null means not yet checked. Any reflection failure leaves osName null, and false is then
        // cached.
        if (cached == null) {
            String osName = null;
            try {
                Method declaredMethod = FtBuild.class.getDeclaredMethod("getOsName", new Class[0]);
                declaredMethod.setAccessible(true);
                osName = (String) declaredMethod.invoke(null, new Object[0]);
            } catch (Exception ignored) {
            }
            if (TextUtils.equals(osName, "vos")) {
                vosCache = Boolean.TRUE;
                return true;
            }
            vosCache = Boolean.FALSE;
            return false;
        }
        return cached.booleanValue();
    }

    /**
     * The error response keeps the request's seqId and action, uses type 1 with no data, and sets
     * the origin to this process's package and the target to the request's package.
     */
    public static RpcResponse buildErrorResponse(RpcRequest rpcRequest, ErrorCode errorCode) {
        String command = rpcRequest.action;
        int code = errorCode.getErrorCode();
        String targetPackage = rpcRequest.packageName;
        String packageName = IxreTroManager.getInstance().getPackageName();
        long requestId = rpcRequest.seqId;
        RpcResponse rpcResponse = new RpcResponse();
        rpcResponse.seqId = requestId;
        rpcResponse.action = command;
        rpcResponse.type = 1;
        rpcResponse.data = null;
        rpcResponse.code = code;
        rpcResponse.originPkgName = packageName;
        rpcResponse.packageName = targetPackage;
        return rpcResponse;
    }

    /**
     * Code and model version always start at 0. A null data string leaves the payload unset.
     */
    public static ProcessData toRpcRequest(RpcRequest rpcRequest) {
        // The payload is set from the data string's bytes in the platform default charset.
        ProcessData processData = new ProcessData();
        processData.action = rpcRequest.action;
        processData.code = 0;
        processData.sourcePackage = rpcRequest.originPkgName;
        processData.modelVersion = 0;
        processData.type = rpcRequest.type;
        String data = rpcRequest.data;
        if (data != null) {
            processData.payload = data.getBytes();
        }
        processData.messageId = rpcRequest.seqId;
        return processData;
    }

    public static RpcResponse fromRpcResponse(ProcessData processData) {
        String command = processData.action;
        // A null payload becomes an empty string, so data is never null in the result. Bytes are
        // decoded with the platform default charset.
        String data = processData.payload == null ? "" : new String(processData.payload);
        String packageName = processData.sourcePackage;
        int type = processData.type;
        long requestId = processData.messageId;
        int code = processData.code;
        RpcResponse rpcResponse = new RpcResponse();
        rpcResponse.seqId = requestId;
        rpcResponse.action = command;
        rpcResponse.type = type;
        rpcResponse.data = data;
        rpcResponse.code = code;
        rpcResponse.originPkgName = packageName;
        // Both package fields take sourcePackage.
        rpcResponse.packageName = packageName;
        return rpcResponse;
    }
}
