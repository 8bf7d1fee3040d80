package evrovel;

import android.os.FtBuild;
import android.text.TextUtils;

import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.health.ixreTroSdk.ErrorCode;
import com.vivo.health.ixreTroSdk.ProcessData;

import app.rpc.RpcRequest;
import app.rpc.RpcResponse;

import java.lang.reflect.Method;

public final class RpcMessageMapper {
    public static Boolean isVosCache;
    public static Boolean vosCache;

    /**
     * The OS name is read once through reflection and then cached. A reflection failure counts as
     * not "vos" and is cached too, so it is never retried.
     */
    public static boolean isVos() {
        Boolean cached = vosCache;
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
     * Builds a type-1 reply that carries only the error code and null data. It is addressed back
     * to the requesting package, with this process as the source.
     */
    public static RpcResponse buildErrorResponse(RpcRequest rpcRequest, ErrorCode errorCode) {
        String command = rpcRequest.command;
        int code = errorCode.getErrorCode();
        String targetPackage = rpcRequest.packageName;
        String packageName = IxreTroManager.getInstance().getPackageName();
        long requestId = rpcRequest.requestId;
        RpcResponse rpcResponse = new RpcResponse();
        rpcResponse.requestId = requestId;
        rpcResponse.command = command;
        rpcResponse.type = 1;
        rpcResponse.data = null;
        rpcResponse.code = code;
        rpcResponse.sourcePackage = packageName;
        rpcResponse.targetPackage = targetPackage;
        return rpcResponse;
    }

    /**
     * Code and flags always start at 0. A null data string leaves the payload unset.
     */
    public static ProcessData toRpcRequest(RpcRequest rpcRequest) {
        ProcessData processData = new ProcessData();
        processData.command = rpcRequest.command;
        processData.code = 0;
        processData.packageName = rpcRequest.packageName;
        processData.flags = 0;
        processData.type = rpcRequest.type;
        String data = rpcRequest.data;
        if (data != null) {
            // Encodes with the platform default charset, the same one fromRpcResponse decodes
            // with.
            processData.payload = data.getBytes();
        }
        processData.requestId = rpcRequest.requestId;
        return processData;
    }

    public static RpcResponse fromRpcResponse(ProcessData processData) {
        String command = processData.command;
        // A missing payload becomes an empty string, so data is never null here.
        String data = processData.payload == null ? "" : new String(processData.payload);
        String packageName = processData.packageName;
        int type = processData.type;
        long requestId = processData.requestId;
        int code = processData.code;
        RpcResponse rpcResponse = new RpcResponse();
        rpcResponse.requestId = requestId;
        rpcResponse.command = command;
        rpcResponse.type = type;
        rpcResponse.data = data;
        rpcResponse.code = code;
        rpcResponse.sourcePackage = packageName;
        // Both source and target take the sender's package name.
        rpcResponse.targetPackage = packageName;
        return rpcResponse;
    }
}
