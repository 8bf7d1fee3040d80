/*
 * Parses a binary authentication response into header fields and tag maps, then offers typed
 * getters that read single entries from the nested parameter map. parse accepts two layouts. One
 * is a bare 4-byte status code. The other is a header (2-byte total length, 2-byte version, 4-byte
 * command) followed by records of 2-byte tag, 2-byte length and content. The PARAM record's
 * content uses the same record layout and becomes paramMap, which every getter reads.
 * ByteBuffer.wrap defaults to big-endian, so all multi-byte values are read most significant byte
 * first, and toString chooses which getters to call by the request command.
 */
package com.vivo.bio.auth;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 封装认证响应数据<br>
 *
 */
public final class BioAuthResponse {

	/**
	 * Sign-extended from the header's first short; parse only logs it and does not check it
	 * against the array length.
	 */
	public int totalLength;
	public int version;
	public BioConstantDef.RequestCmdDef requestCmd;
	public BioConstantDef.ResultCodeDef resultCode;
	/**
	 * Maps each top-level ParamTagDef to its raw content bytes; if a tag appears twice, put keeps
	 * the later record's content.
	 */
	public HashMap tagMap;
	/**
	 * Stays null unless a PARAM record was present, in which case every getter throws
	 * ERR_PARAM_NOT_CONTAINED.
	 */
	public HashMap paramMap;

	/**
	 * 解析响应的二进制数据<br>
	 */
	public static BioAuthResponse parse(byte[] data) throws BioAuthException {
		BioAuthResponse resp = new BioAuthResponse();

		Log.d("BioAuth", "resp len=" + data.length);
		ByteBuffer buffer = null;
		// A 4-byte reply is only a status int. Zero returns a SUCCESS response whose command and
		// maps stay null; any other value is thrown as its ResultCodeDef.
		if (data.length == 4) {
			int ret = data.length < 4 ? 0 : ByteBuffer.wrap(data).getInt();
			if (ret != 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.get(data.length < 4 ? 0 : ByteBuffer.wrap(data).getInt()));
			} else {
				resp.resultCode = BioConstantDef.ResultCodeDef.SUCCESS;
				return resp;
			}
		}
		// Twelve bytes is the 8-byte header plus one 4-byte tag/length header, so shorter replies
		// cannot hold a record.
		if (data.length < 12) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_UNKNOWN);
		}

		resp.resultCode = BioConstantDef.ResultCodeDef.SUCCESS;

		buffer = ByteBuffer.wrap(data);
		resp.totalLength = buffer.getShort();
		Log.d("BioAuth", "total len=" + resp.totalLength);
		resp.version = buffer.getShort();
		Log.d("BioAuth", "versionn=" + Integer.toHexString(resp.version));
		int value = buffer.getInt();
		resp.requestCmd = BioConstantDef.RequestCmdDef.get(value);
		Log.d("BioAuth", "cmd=" + Integer.toHexString(value));

		HashMap tagMap = new HashMap<>();
		// A record needs 4 bytes for tag and length. A trailing 1 to 3 bytes are left unread, and
		// a record with length 0 maps its tag to an empty array.
		while (buffer.limit() - buffer.position() >= 4) {
			BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer.getShort());
			short len = buffer.getShort();
			// A length larger than what remains means a truncated record, so ERR_BAD_PARAM is
			// thrown here rather than letting get underflow.
			if (buffer.limit() - buffer.position() < len) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
			}
			byte[] content = new byte[len];
			buffer.get(content);
			tagMap.put(tag, content);
		}
		resp.tagMap = tagMap;

		// PARAM content is split with the same tag/length rules into paramMap, the map every
		// getter below depends on.
		if (tagMap.containsKey(BioConstantDef.ParamTagDef.PARAM)) {
			HashMap paramMap = new HashMap<>();
			byte[] params = (byte[]) tagMap.get(BioConstantDef.ParamTagDef.PARAM);
			buffer = ByteBuffer.wrap(params);
			while (buffer.limit() - buffer.position() >= 4) {
				BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer.getShort());
				short len = buffer.getShort();
				if (buffer.limit() - buffer.position() < len) {
					throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
				}
				byte[] content = new byte[len];
				buffer.get(content);
				paramMap.put(tag, content);
			}
			resp.paramMap = paramMap;
		}

		// SIGNINFO is split with the same checks, so a truncated SIGNINFO record fails the whole
		// parse with ERR_BAD_PARAM.
		if (tagMap.containsKey(BioConstantDef.ParamTagDef.SIGNINFO)) {
			HashMap signInfoMap = new HashMap<>();
			byte[] params = (byte[]) tagMap.get(BioConstantDef.ParamTagDef.SIGNINFO);
			buffer = ByteBuffer.wrap(params);
			while (buffer.limit() - buffer.position() >= 4) {
				BioConstantDef.ParamTagDef tag = BioConstantDef.ParamTagDef.get(buffer.getShort());
				short len = buffer.getShort();
				if (buffer.limit() - buffer.position() < len) {
					throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
				}
				byte[] content = new byte[len];
				buffer.get(content);
				signInfoMap.put(tag, content);
			}
		}
		return resp;
	}

	/**
	 * Reads the first 4 bytes of BIO_ID as an int and ignores any extra bytes. For example, 00 00
	 * 01 02 gives 258.
	 */
	public final int getBioId() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.BIO_ID)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.BIO_ID);
			if (content == null || content.length < 4) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			return content.length < 4 ? 0 : ByteBuffer.wrap(content).getInt();
		}
	}

	/**
	 * The first STATUS byte is a bitmask. Zero returns null rather than an empty list; otherwise
	 * FP is tested and added before FACE, and other bits add nothing.
	 */
	public final ArrayList<BioConstantDef.BioTypeDef> getBioTypes() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.STATUS)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.STATUS);
			if (content == null || content.length == 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			if (content[0] == 0) {
				return null;
			}
			ArrayList<BioConstantDef.BioTypeDef> result = new ArrayList<>();
			if ((content[0] & BioConstantDef.BioTypeDef.FP.value()) != 0) {
				result.add(BioConstantDef.BioTypeDef.FP);
			}
			if ((content[0] & BioConstantDef.BioTypeDef.FACE.value()) != 0) {
				result.add(BioConstantDef.BioTypeDef.FACE);
			}
			return result;
		}
	}

	/**
	 * Only the first BIOTYPE byte is used, mapped through BioTypeDef.get.
	 */
	public final BioConstantDef.BioTypeDef getBioType() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.BIOTYPE)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.BIOTYPE);
			if (content == null || content.length == 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			return BioConstantDef.BioTypeDef.get(content[0]);
		}
	}

	/**
	 * Reads the first 8 CHALLENGE bytes as a long; fewer than 8 throws.
	 */
	public final long getChallenge() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.CHALLENGE)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.CHALLENGE);
			if (content == null || content.length < 8) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			return content.length < 8 ? 0 : ByteBuffer.wrap(content).getLong();
		}
	}

	/**
	 * Each DEVID byte is masked to 0..255 and padded to two lowercase hex digits, so {0x0A, 0xFF}
	 * becomes "0aff".
	 */
	public final String getDeviceId() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.DEVID)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.DEVID);
			if (content == null || content.length == 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < content.length; i++) {
				String s = Integer.toHexString(content[i] & 0xFF);
				if (s.length() == 1) {
					s = "0" + s;
				}
				builder.append(s.toLowerCase());
			}
			return builder.toString();
		}
	}

	/**
	 * Decodes the MODEL bytes with the platform default charset.
	 */
	public final String getModel() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.MODEL)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.MODEL);
			if (content == null || content.length == 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			return new String(content);
		}
	}

	/**
	 * Decodes the TOKEN bytes with the platform default charset; an empty entry throws.
	 */
	public final String getToken() throws BioAuthException {
		if (paramMap == null || paramMap.isEmpty() || !paramMap.containsKey(BioConstantDef.ParamTagDef.TOKEN)) {
			throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
		} else {
			byte[] content = (byte[]) paramMap.get(BioConstantDef.ParamTagDef.TOKEN);
			if (content == null || content.length == 0) {
				throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_PARAM_NOT_CONTAINED);
			}
			return new String(content);
		}
	}

	/**
	 * If any getter throws, the whole text becomes "Response invalid". A null command, as left by
	 * a 4-byte reply, stops after the command line, and unlisted commands print only the header
	 * lines.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RequestSpec:\n");
		if (requestCmd == null) {
			return builder.append("Request Commnad:null\n").toString();
		}
		builder.append("Request Commnad:" + requestCmd + "(" + requestCmd.value() + ")\n");
		try {
			switch (requestCmd) {
				case REGISTER_PRESS_TEST:
				case REGISTER:
					builder.append("Token:" + getToken() + "\n");
					builder.append("Challenge:" + getChallenge() + "\n");
					builder.append("Bio type:" + getBioType() + "(" + getBioType().value() + ")\n");
					builder.append("DeviceId:" + getDeviceId() + "\n");
					builder.append("Bio Id:" + getBioId() + "\n");
					break;
				case AUTHENTICATE_PRESS_TEST:
				case AUTHENTICATE:
					builder.append("Token:" + getToken() + "\n");
					builder.append("Challenge:" + getChallenge() + "\n");
					builder.append("Bio type:" + getBioType() + "(" + getBioType().value() + ")\n");
					builder.append("DeviceId:" + getDeviceId() + "\n");
					builder.append("Bio Id:" + getBioId() + "\n");
					break;
				case GET_STATUS:
					builder.append("Token:" + getToken() + "\n");
					builder.append("Token:" + getBioTypes() + "\n");
					break;
				case GET_DEVICE_ID:
					builder.append("Challenge:" + getChallenge() + "\n");
					builder.append("DeviceId:" + getDeviceId() + "\n");
					builder.append("Device Model:" + getModel() + "\n");
					break;
				default:
					// Do Nothing
					break;
			}
		} catch (BioAuthException e) {
			e.printStackTrace();
			return "Response invalid";
		}
		return builder.toString();
	}

}
