/*
 * Holds the command, token, biometric type, challenge and session id for one request. Specs are
 * made through the nested Builder, which checks for each command that the fields it needs are
 * present before calling the private constructor. BioAuthClient.sendRequest reads these fields to
 * encode parameters, and toString prints the same per-command subset, switching on ordinal the way
 * the encoder does.
 */
package com.vivo.bio.auth;

import android.util.Log;

/**
 * Fields are public and can change after build, so the Builder's checks hold only at construction
 * time.
 */
public final class RequestSpec {
    public BioConstantDef.BioTypeDef bioType;
    public BioConstantDef.RequestCmdDef requestCmd;
    public long sessionId;
    public String token;
    public long challenge;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RequestSpec:\n");
        BioConstantDef.RequestCmdDef requestCmd = this.requestCmd;
        sb.append("Cmd:" + requestCmd + "(" + requestCmd.value() + ")\n");
        BioConstantDef.RequestCmdDef command = this.requestCmd;
        long sessionId = this.sessionId;
        long challenge = this.challenge;
        String token = this.token;
        BioConstantDef.BioTypeDef bioTypeDef = this.bioType;
        // Uses the same ordinal case groups as sendRequest, so the printed fields match the
        // encoded ones; other ordinals print only the command line.
        switch (command.ordinal()) {
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Challege:");
                sb2.append(challenge);
                sb2.append("\n");
                sb.append(sb2.toString());
                break;
            case 2:
                sb.append("Token:" + token + "\n");
                break;
            case 3:
            case 8:
                // Nothing is validated here, so a zero challenge or session id and a null token
                // print as they are.
                sb.append("BioType:" + bioTypeDef + "(" + bioTypeDef.value() + ")\n");
                sb.append("Token:" + token + "\n");
                sb.append("Challege:" + challenge + "\n");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("sessionId:");
                sb3.append(sessionId);
                sb3.append("\n");
                sb.append(sb3.toString());
                break;
            case 4:
            case 9:
                sb.append("BioType:" + bioTypeDef + "(" + bioTypeDef.value() + ")\n");
                sb.append("Token:" + token + "\n");
                sb.append("Challege:" + challenge + "\n");
                StringBuilder sb4 = new StringBuilder();
                sb4.append("sessionId:");
                sb4.append(sessionId);
                sb4.append("\n");
                sb.append(sb4.toString());
                break;
            case 5:
                sb.append("BioType:" + bioTypeDef + "(" + bioTypeDef.value() + ")\n");
                sb.append("Token:" + token + "\n");
                break;
        }
        return sb.toString();
    }

    public static final class Builder {
        public BioConstantDef.RequestCmdDef requestCmd;
        /**
         * Zero and null defaults mean absent: build and sendRequest treat a zero challenge or
         * session id, or a null token, as missing.
         */
        public long challenge = 0;
        public long sessionId = 0;
        public String token = null;
        public BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.NONE;

        public Builder(BioConstantDef.RequestCmdDef requestCmdDef) {
            // The NONE default is replaced at once by the argument, so a null argument leaves
            // requestCmd null and the switch in build then throws NullPointerException.
            this.requestCmd = BioConstantDef.RequestCmdDef.NONE;
            this.requestCmd = requestCmdDef;
            Log.d("BioAuth", "req cmd=" + this.requestCmd);
        }

        /**
         * Only the length is checked: anything other than exactly 16 characters gives
         * ERR_BAD_PARAM and leaves the token unchanged, and a null argument throws
         * NullPointerException. Assigning the public token field directly skips this check.
         */
        public final void setToken(String str) throws BioAuthException {
            if (str.length() != 16) {
                Log.e("BioAuth", "Token invalid,lenth:" + str.length());
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
            }
            this.token = str;
        }

        /**
         * Validates by enum constant, unlike the ordinal switches elsewhere. SUPPORTED and
         * GET_ATTK need nothing, and any command not listed, NONE included, gives ERR_UNKNOWN_CMD.
         */
        public final RequestSpec build() throws BioAuthException {
            switch (this.requestCmd) {
                case GET_DEVICE_ID:
                    if (this.challenge == 0) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                case REGISTER:
                case AUTHENTICATE:
                case REGISTER_PRESS_TEST:
                case AUTHENTICATE_PRESS_TEST:
                    // All four fields are required; for example, challenge 7 with session id 0
                    // fails here.
                    if (this.challenge == 0 || this.token == null || this.bioType == BioConstantDef.BioTypeDef.NONE || this.sessionId == 0) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                case GET_STATUS:
                    if (this.token == null) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                case SUPPORTED:
                case GET_ATTK:
                    break;
                case DEREGISTER:
                    if (this.token == null || this.bioType == BioConstantDef.BioTypeDef.NONE) {
                        throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
                    }
                    break;
                default:
                    throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_UNKNOWN_CMD);
            }
            return new RequestSpec(this.requestCmd, this.token, this.bioType, this.challenge, this.sessionId);
        }
    }

    /**
     * The NONE defaults are overwritten right away by the arguments, which come in the order
     * command, token, type, challenge, session id.
     */
    private RequestSpec(BioConstantDef.RequestCmdDef requestCmdDef, String str, BioConstantDef.BioTypeDef bioTypeDef, long j, long j2) {
        this.requestCmd = BioConstantDef.RequestCmdDef.NONE;
        this.bioType = BioConstantDef.BioTypeDef.NONE;
        this.requestCmd = requestCmdDef;
        this.token = str;
        this.bioType = bioTypeDef;
        this.challenge = j;
        this.sessionId = j2;
    }
}
