package com.vivo.bio.auth;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.p_2;

import app.channel.CodeEncoder;
import bio.datacollection.BioDataCollector;

import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * Builds a command frame from a RequestSpec and passes it to CodeEncoder.sharedObject. The context
 * field must be set before isSupported or verifyDeviceId are called.
 */
public final class BioAuthClient extends p_2 {
    public Context context;

    /**
     * Returns the raw response bytes even when they carry a failure code, so callers parse them
     * again. Every call that gets a response, or gets none, is reported to BioDataCollector.
     */
    public final byte[] sendRequest(Context context2, RequestSpec requestSpec) throws BioAuthException {
        BioConstantDef.RequestCmdDef requestCmdDef = requestSpec.requestCmd;
        BioConstantDef.RequestCmdDef requestCmdDef2 = BioConstantDef.RequestCmdDef.NONE;
        byte[] bArr = null;
        // Checked again here because RequestSpec fields are public and can be changed after
        // build().
        if (requestCmdDef == requestCmdDef2) {
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
        }
        ByteBuffer allocate = ByteBuffer.allocate(256);
        BioConstantDef.RequestCmdDef requestCmdDef3 = requestSpec.requestCmd;
        long j = requestSpec.sessionId;
        long j2 = requestSpec.challenge;
        BioConstantDef.BioTypeDef bioTypeDef = requestSpec.bioType;
        String str = requestSpec.token;
        // Parameters are written as tag (short), length (short), value
        switch (requestCmdDef3.ordinal()) {
            // Each case needs a fixed set of fields, and a zero challenge or session id counts as
            // missing. Ordinals not listed add no parameters, so their frame holds only the length
            // and the command.
            case 1:
                if (j2 != 0) {
                    allocate.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                    allocate.putShort((short) 8);
                    allocate.putLong(j2);
                    break;
                } else {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
            case 2:
                if (str != null) {
                    allocate.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                    allocate.putShort((short) str.length());
                    allocate.put(str.getBytes());
                    break;
                } else {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
            case 3:
            case 8:
                if (str == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE || j2 == 0 || j == 0) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                // The order is BIOTYPE, TOKEN, CHALLENGE, SESSION_ID. With a 16-character token
                // this adds 5 + 20 + 12 + 12 = 49 bytes.
                allocate.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                allocate.putShort((short) 1);
                allocate.put((byte) bioTypeDef.value());
                allocate.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                allocate.putShort((short) str.length());
                allocate.put(str.getBytes());
                allocate.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                allocate.putShort((short) 8);
                allocate.putLong(j2);
                allocate.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                allocate.putShort((short) 8);
                allocate.putLong(j);
                break;
            case 4:
            case 9:
                if (str == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE || j2 == 0 || j == 0) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                allocate.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                allocate.putShort((short) 1);
                allocate.put((byte) bioTypeDef.value());
                allocate.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                allocate.putShort((short) str.length());
                allocate.put(str.getBytes());
                allocate.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                allocate.putShort((short) 8);
                allocate.putLong(j2);
                allocate.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                allocate.putShort((short) 8);
                allocate.putLong(j);
                break;
            case 5:
                if (str == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                allocate.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                allocate.putShort((short) 1);
                allocate.put((byte) bioTypeDef.value());
                allocate.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                allocate.putShort((short) str.length());
                allocate.put(str.getBytes());
                break;
        }
        ((Buffer) allocate).flip();
        // Frame: total length (short), command (int), then the parameters
        int limit = allocate.limit();
        // The header is 6 bytes: 2 for the length and 4 for the command. The length counts itself,
        // so a challenge-only request with 12 parameter bytes gives a frame of 18.
        int frameLength = limit + 6;
        ByteBuffer allocate2 = ByteBuffer.allocate(frameLength);
        allocate2.putShort((short) frameLength);
        allocate2.putInt(requestCmdDef3.value());
        if (limit != 0) {
            byte[] bArr2 = new byte[allocate.limit()];
            allocate.get(bArr2);
            allocate2.put(bArr2);
        }
        byte[] array = allocate2.array();
        Object obj = CodeEncoder.sharedObject;
        if (obj != null) {
            try {
                // The method is looked up by name and signature (Context, byte[]) at runtime. A
                // missing method or an exception thrown inside it is only printed and then treated
                // as no response.
                bArr = (byte[]) obj.getClass().getMethod("attestationRequest", Context.class, byte[].class).invoke(CodeEncoder.sharedObject, context2, array);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            }
        }
        // Null also covers the case where CodeEncoder.sharedObject is unset.
        if (bArr == null) {
            BioConstantDef.ResultCodeDef resultCodeDef = BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE;
            BioDataCollector.collectData(context2, requestSpec, resultCodeDef.value());
            throw new BioAuthException(resultCodeDef);
        }
        int i;
        try {
            // A response that fails to parse is still returned. In that case the exception's code
            // is what gets reported.
            i = BioAuthResponse.parse(bArr).resultCode.value();
        } catch (BioAuthException e4) {
            i = e4.getCode();
        }
        BioDataCollector.collectData(context2, requestSpec, i);
        return bArr;
    }

    public final boolean isSupported() {
        try {
            // Any BioAuthException, including the no-response case, yields false.
            BioAuthResponse parse = BioAuthResponse.parse(sendRequest(this.context, new RequestSpec.Builder(BioConstantDef.RequestCmdDef.SUPPORTED).build()));
            if (parse.resultCode == BioConstantDef.ResultCodeDef.SUCCESS) {
                return true;
            }
            Log.e("BioAuth", "Failed:" + parse.resultCode.disc());
            return false;
        } catch (BioAuthException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean verifyDeviceId() {
        try {
            // If the draw is zero, build() throws, and this method returns false.
            long nextLong = new SecureRandom().nextLong();
            RequestSpec.Builder builder = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.GET_DEVICE_ID);
            builder.challenge = nextLong;
            BioAuthResponse parse = BioAuthResponse.parse(sendRequest(this.context, builder.build()));
            String str = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            // True only when the result is a success and the device id matches exactly. Otherwise
            // the result code is logged.
            if (parse.resultCode == BioConstantDef.ResultCodeDef.SUCCESS && parse.getDeviceId().equals(str)) {
                return true;
            }
            Log.e("BioAuth", "Failed:" + parse.resultCode.disc());
            return false;
        } catch (BioAuthException e) {
            e.printStackTrace();
            return false;
        }
    }
}
