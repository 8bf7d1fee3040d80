/*
 * Gathers unrelated helpers behind one class: writing a ByteBuffer to a file, encoding text into
 * C40 triplets for a Data Matrix encoder context, copying a GIF decoder's bytes into a byte array
 * resource, and reflection, file, logging and RSA helpers. The encoder path runs encode, which
 * calls encodeChar for each character and then flushBuffer, which packs values into codewords
 * through writeTriplet. The static logger, notifyAdapter and layoutAdapter fields are shared
 * process-wide. The log helpers write nothing until logger is set, and initAdapters fills each
 * adapter slot once.
 */
package app.store;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.vivo.ic.VLog;

import com.bumptech.glide.load.engine.Resource;

import account.resource.ByteArrayResource;
import app.factory.AccountVerifyDialogFactory;
import app.helper.DisplayHelper;
import app.helper.SystemUtils2;
import app.switchui.CommonUtils;
import fileio.BufferFileWriter;
import core.option.Options;
import core.option.ResourceEncoder;
import datamatrix.Encoder;
import datamatrix.EncoderContext;
import datamatrix.VerifyHelper;
import gif.GifDrawableWrapper;
import transcode.ResourceDecoder;

public class SecurityUtil implements ResourceEncoder, Encoder, ResourceDecoder {
    /**
     * Only its nullness matters below: each log helper reads it into a local once and skips
     * logging while it is null.
     */
    public static volatile AccountVerifyDialogFactory logger;
    // NotifyAdapter
    public static NotifyAdapter notifyAdapter;
    // NotifyLayoutAdapter
    public static NotifyLayoutAdapter layoutAdapter;

    /**
     * Expects data to be a ByteBuffer; any other type throws ClassCastException instead of
     * returning false. An IOException from the write yields false, with a debug line only when TAG
     * is loggable at DEBUG.
     */
    @Override
    public boolean encodeToFile(Object data, File file, Options options) {
        boolean success = false;
        ByteBuffer byteBuffer = (ByteBuffer) data;
        try {
            BufferFileWriter.writeToFile(byteBuffer, file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to write data", e);
            }
        }
        return success;
    }

    /**
     * Reads characters from context.pos into a buffer of C40 values, where every three values
     * later become two codewords. After each character it resizes the symbol for the codewords so
     * far plus the pending ones and works out the spare capacity. At the end of the message it may
     * hand trailing characters back so no lone value is left. At each full triplet it stops when
     * computeBreakIndex gives something other than getSwitchLimit(). In every case flushBuffer
     * then writes what remains.
     */
    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char c = context.currentChar();
            // pos moves past the character before encoding, so hasMoreChars below tells whether
            // this was the last one.
            context.pos++;

            int count = encodeChar(buffer, c);

            // Only complete triplets are counted, at two codewords per three values; for example 7
            // buffered values give (7 / 3) * 2 = 4 codewords, and the leftover value is not
            // counted yet.
            int unwritten = (buffer.length() / 3) * 2;
            int curCodewordCount = context.codewords.length() + unwritten;
            context.updateSymbolInfo(curCodewordCount);
            int available = context.symbolInfo.getDataCapacity() - curCodewordCount;

            // Avoid having a single C40 value in the last triplet
            if (!context.hasMoreChars()) {
                StringBuilder removed = new StringBuilder();
                // With two leftover values and spare capacity other than exactly 2, the last
                // character's values are cut from the buffer and pos steps back onto it, so that
                // character is left to whatever encodes next. It is re-encoded into the throwaway
                // removed builder only to learn its length. Clearing symbolInfo makes the next
                // updateSymbolInfo pick the size again; for example a 5-value buffer with 0 spare
                // takes this branch.
                if ((buffer.length() % 3) == 2 && (available < 2 || available > 2)) {
                    int length = buffer.length();
                    buffer.delete(length - count, length);
                    context.pos--;
                    count = encodeChar(removed, context.currentChar());
                    context.symbolInfo = null;
                }
                // Repeats while one value would sit alone in the last triplet. The condition
                // reduces to count > 3 or available != 1, so a lone short value is kept only when
                // exactly one codeword is left for it.
                while (buffer.length() % 3 == 1 &&
                        ((count <= 3 && available != 1) || count > 3)) {
                    int length = buffer.length();
                    buffer.delete(length - count, length);
                    context.pos--;
                    count = encodeChar(removed, context.currentChar());
                    context.symbolInfo = null;
                }
                break;
            }

            // The mode check runs only on triplet boundaries, so a switch never splits a triplet.
            if ((buffer.length() % 3) == 0) {
                // A result different from getSwitchLimit() is stored in newEncoding and ends the
                // loop.
                int newMode = DisplayHelper.computeBreakIndex(context.msg, context.pos, getSwitchLimit());
                if (newMode != getSwitchLimit()) {
                    // Switch now
                    context.newEncoding = newMode;
                    break;
                }
            }
        }
        flushBuffer(context, buffer);
    }

    /**
     * Appends the C40 value or values for one character and returns how many it added. Space,
     * digits and capitals take one value: space is 3, '0'..'9' are 4..13 and 'A'..'Z' are 14..39.
     * Other ASCII takes a shift value 0, 1 or 2 followed by its index in that set; for example '!'
     * gives 1 then 0, and ':' gives 1 then 15. From 128 up it appends Shift 2 and 30, then
     * recurses on ch - 128, so 'Á' (193) is encoded like 'A' (65), giving 2 + 1 = 3 values.
     */
    public int encodeChar(StringBuilder buffer, char ch) {
        if (ch == ' ') {
            buffer.append('\3');
            return 1;
        }
        if (ch >= '0' && ch <= '9') {
            buffer.append((char) (ch - 48 + 4));
            return 1;
        }
        if (ch >= 'A' && ch <= 'Z') {
            buffer.append((char) (ch - 65 + 14));
            return 1;
        }
        if (ch >= '\0' && ch <= '\u001f') {
            buffer.append('\0'); //Shift 1 Set
            buffer.append(ch);
            return 2;
        }
        if (ch >= '!' && ch <= '/') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (ch - 33));
            return 2;
        }
        if (ch >= ':' && ch <= '@') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (ch - 58 + 15));
            return 2;
        }
        if (ch >= '[' && ch <= '_') {
            buffer.append('\1'); //Shift 2 Set
            buffer.append((char) (ch - 91 + 22));
            return 2;
        }
        if (ch >= '`' && ch <= '\u007f') {
            buffer.append('\2'); //Shift 3 Set
            buffer.append((char) (ch - 96));
            return 2;
        }
        if (ch >= 128) {
            buffer.append("\1\u001e"); //Shift 2, Upper Shift
            return 2 + encodeChar(buffer, (char) (ch - 128));
        }
        throw new IllegalArgumentException("Illegal character: " + ch);
    }

    /**
     * encode keeps going in this mode while computeBreakIndex returns this same value.
     */
    public int getSwitchLimit() {
        return 1;
    }

    /**
     * Writes the pending triplets and decides whether to add the unlatch codeword 254, going by
     * the leftover count and the spare capacity. Any leftover case other than the three handled
     * here throws IllegalStateException.
     */
    public void flushBuffer(EncoderContext context, StringBuilder buffer) {
        //Handle leftovers
        int unwritten = (buffer.length() / 3) * 2;
        int count = buffer.length() % 3;
        int curCodewordCount = context.codewords.length() + unwritten;
        context.updateSymbolInfo(curCodewordCount);
        int available = context.symbolInfo.getDataCapacity() - curCodewordCount;
        // Two leftovers are padded with a Shift 1 value (0) to make a full triplet. When one
        // leftover meets exactly one spare codeword, that value is not written and pos steps back
        // so its character is encoded again by whatever runs next.
        if (count == 2) {
            buffer.append('\0'); //Shift 1
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            if (context.hasMoreChars()) {
                // unlatch
                context.appendCodeword('\u00fe');
            }
        } else if (available == 1 && count == 1) {
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            if (context.hasMoreChars()) {
                context.appendCodeword('\u00fe');
            }
            //else no unlatch
            context.pos--;
        } else if (count == 0) {
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            // With no leftovers, 254 is added only if the symbol still has room or more input
            // follows; a symbol filled exactly gets no unlatch.
            if (available > 0 || context.hasMoreChars()) {
                context.appendCodeword('\u00fe');
            }
        } else {
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        // Leaves newEncoding at 0 on every path that does not throw, overwriting any value encode
        // stored before it broke out.
        context.newEncoding = 0;
    }

    /**
     * Packs the first three values v1, v2 and v3 as 1600*v1 + 40*v2 + v3 + 1 and appends it as two
     * codewords, high byte first, then drops those values. For example 14, 15, 16 give 22400 + 600
     * + 16 + 1 = 23017, written as 89 and 233. The largest input, 39 three times, gives 64000,
     * which still fits in two bytes.
     */
    public static void writeTriplet(EncoderContext context, StringBuilder buffer) {
        int tripletValue = 1600 * buffer.charAt(0);
        tripletValue += 40 * buffer.charAt(1);
        tripletValue += buffer.charAt(2);
        tripletValue++;

        char[] chars = new char[]{(char) (tripletValue / 256), (char) (tripletValue % 256)};
        context.codewords.append(new String(chars));
        buffer.delete(0, 3);
    }

    /**
     * Checked with Log.isLoggable before encodeToFile logs a failed write.
     */
    private static final String TAG = "ByteBufferEncoder";

    /**
     * Reaches the GIF decoder's data buffer behind the drawable and returns its bytes as a
     * ByteArrayResource.
     */
    @Override
    public Resource decode(Resource source, Options options) {
        ByteBuffer byteBuffer = ((GifDrawableWrapper) source.get()).state.frameLoader.gifDecoder.data.asReadOnlyBuffer();
        int bufferSize = BufferFileWriter.bufferSize;
        BufferFileWriter.ArraySlice slice = null;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            slice = new BufferFileWriter.ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        }
        byte[] array;
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
            array = byteBuffer.array();
        } else {
            // The copy reads bytes 0 to limit from a read-only duplicate, so the source buffer's
            // position is left as it was.
            ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            array = new byte[asReadOnlyBuffer.limit()];
            ((Buffer) asReadOnlyBuffer).position(0);
            asReadOnlyBuffer.get(array);
        }
        return new ByteArrayResource(array);
    }

    /**
     * Looks up a method declared on the named class, including a private one, by name and
     * parameter types, makes it accessible and invokes it on receiver. receiver is ignored for
     * static methods. Any Throwable is handed to logError and null is returned, which includes a
     * class that can't be found and an exception thrown by the method itself. A null result can
     * therefore mean either failure or a method that returned null.
     */
    public static Object invokeMethod(String className, String methodName, Class[] parameterTypes, Object receiver, Object[] args) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(receiver, args);
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    /**
     * Fills each empty adapter slot by loading the named class and creating it through its
     * no-argument constructor. When the class is absent or can't be created, it falls back to the
     * built-in default (LayoutUtils or PersonalDataPresenter). The chosen adapter's init runs with
     * context. Because the method is synchronized, concurrent callers can't both create one, and a
     * call with both slots set does nothing. A loaded class that does not implement the interface
     * makes the cast throw ClassCastException.
     */
    public static synchronized void initAdapters(Context context) {
        if (SecurityUtil.notifyAdapter == null) {
            Object defaultAdapter = new LayoutUtils();
            Class<?> adapterClass = null;
            Object notifyAdapter = null;
            try {
                adapterClass = Class.forName("com.vivo.push.util.NotifyDataAdapter");
            } catch (Exception ignored) {
            }
            if (adapterClass != null) {
                try {
                    notifyAdapter = adapterClass.newInstance();
                } catch (Exception ignored) {
                    notifyAdapter = null;
                }
            }
            SecurityUtil.notifyAdapter = (NotifyAdapter) (notifyAdapter != null ? notifyAdapter : defaultAdapter);
            SecurityUtil.notifyAdapter.init(context);
        }
        if (SecurityUtil.layoutAdapter == null) {
            Object defaultLayoutAdapter = new PersonalDataPresenter();
            Class<?> layoutAdapterClass = null;
            Object notifyLayoutAdapter = null;
            try {
                layoutAdapterClass = Class.forName("com.vivo.push.util.NotifyLayoutAdapter");
            } catch (Exception ignored) {
            }
            if (layoutAdapterClass != null) {
                try {
                    notifyLayoutAdapter = layoutAdapterClass.newInstance();
                } catch (Exception ignored) {
                }
            }
            SecurityUtil.layoutAdapter = (NotifyLayoutAdapter) (notifyLayoutAdapter != null ? notifyLayoutAdapter : defaultLayoutAdapter);
            SecurityUtil.layoutAdapter.init(context);
        }
    }

    /**
     * Copies source to target in 1 KB chunks after deleting any existing target and creating
     * missing parent directories. A missing source returns false before target is touched, and any
     * exception is logged under "FileIoUtil" and returns false. A target with no parent path makes
     * getParentFile return null, and the resulting NullPointerException is caught the same way.
     * Both streams are closed in finally, output first, so its buffered bytes are flushed to the
     * file.
     */
    public static boolean copyFile(File source, File target) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!source.exists()) {
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            File parentFile = target.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            bufferedInputStream = new BufferedInputStream(new FileInputStream(source));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target));
            byte[] chunk = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(chunk);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(chunk, 0, read);
            }
            return true;
        } catch (FileNotFoundException e) {
            VerifyHelper.logThrowable("FileIoUtil", e);
            return false;
        } catch (IOException e) {
            VerifyHelper.logThrowable("FileIoUtil", e);
            return false;
        } catch (Exception e) {
            VerifyHelper.logThrowable("FileIoUtil", e);
            return false;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    VerifyHelper.logThrowable("FileIoUtil", e);
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    VerifyHelper.logThrowable("FileIoUtil", e);
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory after deleting its children depth-first; null and missing
     * paths are ignored. Failures are logged, not thrown. A child that can't be deleted leaves its
     * directory non-empty, so that directory's own delete then fails and is logged too.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.exists()) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        VerifyHelper.logError("FileIoUtil", "delete file " + file.getPath() + " failed");
                    }
                } else if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null && listFiles.length != 0) {
                        for (File child : listFiles) {
                            deleteRecursively(child);
                        }
                        if (!file.delete()) {
                            VerifyHelper.logError("FileIoUtil", "delete file " + file.getPath() + "failed");
                        }
                    } else if (!file.delete()) {
                        VerifyHelper.logError("FileIoUtil", "delete file " + file.getPath() + " failed");
                    }
                }
            }
        }
    }

    /**
     * Empties a directory while keeping the directory itself; a missing path or a plain file is
     * left alone.
     */
    public static void deleteContents(File file) {
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        for (File child : listFiles) {
            deleteRecursively(child);
        }
    }

    /**
     * Logs under "ScanQRCodeActivity" plus tagSuffix once logger is set. Reading the volatile
     * field into a local once means a concurrent reset can't make it null between the check and
     * the use.
     */
    public static void logErrorMessage(String tagSuffix, String message) {
        AccountVerifyDialogFactory accountVerifyDialogFactory = logger;
        if (accountVerifyDialogFactory != null) {
            accountVerifyDialogFactory.getClass();
            com.vivo.ic.VLog.e("ScanQRCodeActivity".concat(tagSuffix), "s1=" + message);
        }
    }

    /**
     * Same gate as logErrorMessage, at warning level and with a fixed tag.
     */
    public static void logWarn(String message) {
        AccountVerifyDialogFactory accountVerifyDialogFactory = logger;
        if (accountVerifyDialogFactory != null) {
            accountVerifyDialogFactory.getClass();
            com.vivo.ic.VLog.w("ScanQRCodeActivityMaDecode", "s1=".concat(message));
        }
    }

    /**
     * Passes the line to CommonUtils.logByMode and swallows any exception it throws, so a logging
     * failure never reaches the caller.
     */
    public static void logDebug(String tagSuffix, String message) {
        try {
            AccountVerifyDialogFactory accountVerifyDialogFactory = logger;
            if (accountVerifyDialogFactory != null) {
                accountVerifyDialogFactory.getClass();
                StringBuilder sb = new StringBuilder();
                sb.append("ScanQRCodeActivity");
                sb.append(tagSuffix);
                CommonUtils.logByMode(sb.toString(), "s1=" + message);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The throwable's toString follows the message directly, with no separator before
     * "throwable=".
     */
    public static void logThrowable(String message, Throwable throwable) {
        AccountVerifyDialogFactory accountVerifyDialogFactory = logger;
        if (accountVerifyDialogFactory != null) {
            accountVerifyDialogFactory.getClass();
            com.vivo.ic.VLog.e("ScanQRCodeActivityMaDecode", "s1=" + message + "throwable=" + throwable);
        }
    }

    /**
     * Unwraps an InvocationTargetException to the exception the invoked method threw, and logs
     * nothing when it has no cause. Missing method or field errors get a one-line toString through
     * SystemUtils2, while anything else is logged with its stack trace.
     */
    public static void logError(Throwable throwable) {
        if (throwable instanceof InvocationTargetException) {
            throwable = throwable.getCause();
            if (throwable == null) {
                return;
            }
        }
        if ((throwable instanceof NoSuchMethodException) || (throwable instanceof NoSuchFieldException)) {
            SystemUtils2.logError("SecurityKey", throwable.toString());
        } else {
            VLog.e("SecurityKey", "Error: " + throwable.getMessage(), throwable);
        }
    }

    /**
     * Calls encryptByPublicKey and tries once more if it throws; a second failure is logged and
     * yields an empty string. Checked crypto and IO errors are caught inside encryptByPublicKey
     * and never reach this retry. Only unchecked ones retry here, such as the NullPointerException
     * from a null data or an IllegalArgumentException from Base64.decode on a malformed key
     * property.
     */
    public static String encodePwdByRsa2(String data) {
        try {
            return encryptByPublicKey(data);
        } catch (Exception ex) {
            // retry once before giving up with an empty result
            try {
                return encryptByPublicKey(data);
            } catch (Exception retryEx) {
                com.vivo.ic.VLog.e("RSAUtil", "encodePwdByRsa()", retryEx);
                return "";
            }
        }
    }

    /**
     * Encrypts the bytes of data in chunks with the account server's RSA public key and returns them
     * Base64-encoded without line breaks. Checked crypto and IO errors are logged, not thrown.
     */
    public static String encryptByPublicKey(final String data) {
        byte[] doFinalBytes = new byte[0];
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = data.getBytes();
            // The account server's key; the system property account.server.key gives the key of the server
            // that account.server points the requests at.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(System.getProperty("account.server.key", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvx8hiadNVZjfvJXGW++C0kDC+FJvrPpFp5ROsh7npVMdu8FyhaygNwBsaw4+6Kdbh8aJq6J1f8Ye0lwbwP9paPYUxXb3x+1tcLcMGrJ0DvJCDOVvBsjF9uFUbdjnuUX5FXfnc1jnPdBt7pq6BKdciJ8qgN5LIQnUKFP242maNDIoz6tVdnawY0LfekzMqH8xbXOz0LyX12nUnq9lqi6QHlEiS61gYeSU+lttQIFD2tDZajSWnY6Nb7T6VRKaJQKU4WiJ7frrjsGtj/eCwXO5jClRQJleED3KJ189Ii/rd4PkLOzrpryUGLBHBlDStNnYoeWIKL+8+2v+XzD5SXkZLwIDAQAB"), 0));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The modulus length in bytes minus the 11 bytes of PKCS#1 v1.5 padding; a 1024-bit
            // key gives 128 - 11 = 117 input bytes per block.
            final int MAX_DECRYPT_BLOCK = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
            int inputLen = bytes.length;
            int offSet = 0;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] cache;
            // Each block gets its own doFinal call, and the modulus-sized ciphertexts are
            // concatenated. For example, 300 bytes under a 1024-bit key split into 117, 117 and 66
            // bytes and give 3 * 128 = 384 output bytes. Empty input skips the loop entirely.
            // PKCS#1 padding is random, so the same input encrypts differently on each call.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(bytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset advances by whole chunks; for example, with a 2048-bit key the third
                // pass starts at 2 * 245 = 490.
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            doFinalBytes = out.toByteArray();
            out.close();
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException e) {
            com.vivo.ic.VLog.e("RSAUtil", "encryptByPublicKey  encrypt: " + e);
        } catch (IOException e) {
            com.vivo.ic.VLog.e("RSAUtil", "encryptByPublicKey io: " + e);
        }
        // After a caught crypto or IO error, doFinalBytes is still empty, so the caller gets an
        // empty Base64 string instead of an exception.
        String ret = Base64.encodeToString(doFinalBytes, Base64.NO_WRAP);
        return ret;
    }
}
