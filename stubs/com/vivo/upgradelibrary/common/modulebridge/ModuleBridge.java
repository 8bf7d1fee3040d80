// Stand-in for the upgrade SDK's module bridge entry (com.vivo.upgradelibrary.common.modulebridge.ModuleBridge):
// gives the digest helper the SDK checks downloaded files with.
package com.vivo.upgradelibrary.common.modulebridge;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class ModuleBridge {

    private static final ModuleBridge INSTANCE = new ModuleBridge();

    private final Md5Helper md5Helper = new Md5Helper();

    private ModuleBridge() {
    }

    public static ModuleBridge getInstance() {
        return INSTANCE;
    }

    public Md5Helper getMd5Helper() {
        return md5Helper;
    }

    /** MD5 digests as lowercase hex. */
    public static final class Md5Helper {

        /** MD5 of the file at path; null when it can't be read. */
        public String getFileMd5(String path) {
            if (path == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(path)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
                return toHex(md.digest());
            } catch (Exception e) {
                return null;
            }
        }

        /** MD5 of the given texts one after the other (UTF-8); null when there are none. */
        public String getMd5Hash(String... texts) {
            if (texts == null || texts.length == 0) {
                return null;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                for (String text : texts) {
                    if (text != null) {
                        md.update(text.getBytes(StandardCharsets.UTF_8));
                    }
                }
                return toHex(md.digest());
            } catch (Exception e) {
                return null;
            }
        }

        private static String toHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
    }
}
