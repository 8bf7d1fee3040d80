/*
 * Turns a validated RequestSpec into a length-prefixed binary frame of tag-length-value
 * parameters. It hands the frame by reflection to the attestationRequest method of the object held
 * in CodeEncoder.sharedObject, reports a result code to BioDataCollector, and returns the raw
 * reply bytes. isSupported and verifyDeviceId each build their own spec, call sendRequest with the
 * context field, and parse the reply with BioAuthResponse. Any BioAuthException they meet becomes
 * false.
 */
package com.vivo.bio.auth;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.ResponseParserBase;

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
public final class BioAuthClient extends ResponseParserBase {
    /**
     * Read by isSupported and verifyDeviceId and passed on as the Context for sendRequest.
     */
    public Context context;

    /**
     * Rejects a NONE command, writes the parameters that the command's ordinal calls for, wraps
     * them in a frame and sends it, then returns the reply unparsed. The reply is parsed here only
     * to get a result code for BioDataCollector. A reply that fails to parse is still returned,
     * and the exception's code is recorded in its place.
     */
    public final byte[] sendRequest(Context context, RequestSpec requestSpec) throws BioAuthException {
        BioConstantDef.RequestCmdDef requestCmd = requestSpec.requestCmd;
        BioConstantDef.RequestCmdDef noneCmd = BioConstantDef.RequestCmdDef.NONE;
        byte[] response = null;
        if (requestCmd == noneCmd) {
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
        }
        // Fixed 256-byte scratch area; after flip, only the bytes actually written are copied into
        // the frame.
        ByteBuffer paramBuffer = ByteBuffer.allocate(256);
        BioConstantDef.RequestCmdDef command = requestSpec.requestCmd;
        long sessionId = requestSpec.sessionId;
        long challenge = requestSpec.challenge;
        BioConstantDef.BioTypeDef bioTypeDef = requestSpec.bioType;
        String token = requestSpec.token;
        // Parameters are written as tag (short), length (short), value
        switch (command.ordinal()) {
            // Branches key on ordinal() rather than on the enum constant, so reordering
            // RequestCmdDef changes which parameters are written; ordinals with no case write no
            // parameters at all.
            case 1:
                // A zero challenge counts as absent. Example: challenge 42 writes 2+2+8 = 12
                // bytes, which gives an 18-byte frame.
                if (challenge != 0) {
                    paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                    paramBuffer.putShort((short) 8);
                    paramBuffer.putLong(challenge);
                    break;
                } else {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
            case 2:
                // Token-only parameter; a 16-character token, the length Builder.setToken accepts,
                // takes 2+2+16 = 20 bytes.
                if (token != null) {
                    paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                    paramBuffer.putShort((short) token.length());
                    paramBuffer.put(token.getBytes());
                    break;
                } else {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
            case 3:
            case 8:
                // Parameters go in the order biotype, token, challenge, session id. With a
                // 16-character token that is 5+20+12+12 = 49 bytes, so the frame is 55 bytes; the
                // biotype value is narrowed to a single byte.
                if (token == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE || challenge == 0 || sessionId == 0) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioTypeDef.value());
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.length());
                paramBuffer.put(token.getBytes());
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(challenge);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(sessionId);
                break;
            case 4:
            case 9:
                // Same checks and parameter layout as the group above; only the command value in
                // the frame header tells them apart.
                if (token == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE || challenge == 0 || sessionId == 0) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioTypeDef.value());
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.length());
                paramBuffer.put(token.getBytes());
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.CHALLENGE.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(challenge);
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.SESSION_ID.value());
                paramBuffer.putShort((short) 8);
                paramBuffer.putLong(sessionId);
                break;
            case 5:
                // Only biotype and token are required and sent; challenge and session id are left
                // out even when set.
                if (token == null || bioTypeDef == BioConstantDef.BioTypeDef.NONE) {
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                }
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.BIOTYPE.value());
                paramBuffer.putShort((short) 1);
                paramBuffer.put((byte) bioTypeDef.value());
                paramBuffer.putShort((short) BioConstantDef.ParamTagDef.TOKEN.value());
                paramBuffer.putShort((short) token.length());
                paramBuffer.put(token.getBytes());
                break;
        }
        ((Buffer) paramBuffer).flip();
        // Frame: total length (short), command (int), then the parameters
        int limit = paramBuffer.limit();
        // Six header bytes: 2 for the length short and 4 for the command int. The length written
        // counts the header itself, e.g. 12 parameter bytes give 18.
        int frameLength = limit + 6;
        ByteBuffer frameBuffer = ByteBuffer.allocate(frameLength);
        frameBuffer.putShort((short) frameLength);
        frameBuffer.putInt(command.value());
        // Skipped for commands that wrote no parameters, which leaves a 6-byte header-only frame.
        if (limit != 0) {
            byte[] paramBytes = new byte[paramBuffer.limit()];
            paramBuffer.get(paramBytes);
            frameBuffer.put(paramBytes);
        }
        byte[] array = frameBuffer.array();
        Object encoder = CodeEncoder.sharedObject;
        if (encoder != null) {
            try {
                // Looked up on the runtime class of the shared object, so any object with a public
                // attestationRequest(Context, byte[]) returning byte[] is accepted. Reflection
                // failures are printed and leave response null, which the check below turns into
                // ERR_NO_RESPONSE.
                response = (byte[]) encoder.getClass().getMethod("attestationRequest", Context.class, byte[].class).invoke(CodeEncoder.sharedObject, context, array);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Null also covers the case where CodeEncoder.sharedObject is unset.
        if (response == null) {
            BioConstantDef.ResultCodeDef resultCodeDef = BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE;
            // The failure is recorded before throwing, so the collector also sees sends that got
            // no reply.
            BioDataCollector.collectData(context, requestSpec, resultCodeDef.value());
            throw new BioAuthException(resultCodeDef);
        }
        int resultCode;
        try {
            resultCode = BioAuthResponse.parse(response).resultCode.value();
        } catch (BioAuthException e) {
            resultCode = e.getCode();
        }
        BioDataCollector.collectData(context, requestSpec, resultCode);
        return response;
    }

    /**
     * Sends a parameterless SUPPORTED request and returns true only for a SUCCESS result. Errors
     * from building, sending or parsing are printed and mapped to false.
     */
    public final boolean isSupported() {
        try {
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
            // A random value of exactly 0 makes build throw ERR_BAD_PARAM, which is caught below
            // and reported as false.
            long nextLong = new SecureRandom().nextLong();
            RequestSpec.Builder builder = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.GET_DEVICE_ID);
            builder.challenge = nextLong;
            BioAuthResponse parse = BioAuthResponse.parse(sendRequest(this.context, builder.build()));
            String str = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            // Success needs both a SUCCESS code and a device id equal to the fixed string above.
            // On a mismatch under a SUCCESS code, the log line still shows the SUCCESS
            // description.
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
