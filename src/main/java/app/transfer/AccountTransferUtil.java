/*
 * A singleton packs string values and a list of files into a zip stream in chunks for transfer,
 * and on the other side unpacks a zip stream read from a pipe back into strings and files. On the
 * sending side, putString and addFile queue data, and each fillBuffer call hands back the next
 * chunk: all pending strings first, then files as stored entries, until it returns -1. On the
 * receiving side, openPipes creates a pipe and a RestoreThread. The thread reads zip entries from
 * the pipe's read end, loads prefixed entries into stringEntries and writes the other entries as
 * files under the avatar directory. stringEntries and filePaths are shared by both directions, and
 * openPipes clears both.
 */
package app.transfer;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

public final class AccountTransferUtil
{
    public static volatile AccountTransferUtil instance;
    /**
     * File entries are written to disk only when both permissions are granted; string entries do
     * not depend on them.
     */
    public static final String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE" };
    public ByteArrayOutputStream byteBuffer;
    public SafeZipOutputStream zipOutput;
    public BufferedInputStream fileInput;
    public byte[] buffer;
    /**
     * Keys always carry the "bbkaccount-" prefix. putString adds it, fillBuffer uses the key as
     * the entry name, and RestoreThread stores entry names unchanged, so getString finds restored
     * values by adding the prefix again.
     */
    public HashMap<String, String> stringEntries;
    /**
     * On the packing side, these are the paths to send, in order. After a restore, the list holds
     * the absolute paths of the files written.
     */
    public final ArrayList filePaths;
    /**
     * Cleared once the file list runs out, which makes fillBuffer end the deflater and stop.
     */
    public boolean hasMore;
    /**
     * True when the next step must open an entry for currentFile or pick the next path; false
     * while currentFile is being copied.
     */
    public boolean needOpenNext;
    /**
     * Index of the next path in filePaths. fillBuffer only increases it, so each queued path is
     * taken at most once.
     */
    public int fileIndex;
    public File currentFile;
    /**
     * Running CRC of the bytes copied for the current file entry. It is reset when the entry opens
     * and set on the entry when the file ends.
     */
    public final CRC32 crc;
    /**
     * Size of byteBuffer when the current file entry was opened. fillBuffer adds it to the
     * buffered size when deciding whether another read still fits.
     */
    public int entryStartOffset;
    public ZipEntry currentEntry;
    public RestoreThread worker;
    public ParcelFileDescriptor.AutoCloseInputStream pipeInput;
    public ParcelFileDescriptor.AutoCloseOutputStream pipeOutput;

    public AccountTransferUtil() {
        stringEntries = new HashMap<>();
        filePaths = new ArrayList();
        hasMore = true;
        needOpenNext = true;
        fileIndex = 0;
        crc = new CRC32();
        currentEntry = null;
        entryStartOffset = 0;
    }

    /**
     * Uses List.contains, so the check is linear in the number of queued paths. A repeated path is
     * logged and dropped, so each file becomes at most one entry.
     */
    public final void addFile(final String path) {
        if (!this.filePaths.contains(path)) {
            this.filePaths.add(path);
            return;
        }
        VLog.w("BBKAccountTransferUtil", "addFile check duplicated! skip. file: " + path);
    }

    /**
     * Looks up the prefixed key and turns both a missing key and an empty value into "", so
     * callers never get null.
     */
    public final String getString(final String key) {
        String value = stringEntries.get("bbkaccount-".concat(key));
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Writes the next chunk of the zip stream into array and returns its length, or -1 when
     * nothing was buffered. The loop runs while byteBuffer's size plus entryStartOffset plus 4096
     * stays below 40960. For example, with offset 0 it keeps going until about 36864 bytes are
     * buffered. The caller's array must hold the whole chunk, because it is copied in a single
     * arraycopy.
     */
    public final int fillBuffer(final byte[] array) throws IOException {
        this.byteBuffer.reset();
        int remainedSize = 4096;
        while (this.byteBuffer.size() + this.entryStartOffset + remainedSize < 40960) {
            // Pending strings go first: all of them are written in one pass and the map is then
            // cleared, so each is sent once and before any file.
            if (this.stringEntries.size() > 0) {
                CommonUtils.logByMode("BBKAccountTransferUtil", "zipStringMap");
                final HashMap<String, String> stringEntries = this.stringEntries;
                final SafeZipOutputStream zipOutput = this.zipOutput;
                final Iterator iterator = stringEntries.keySet().iterator();
                while (iterator.hasNext()) {
                    final String key = (String)iterator.next();
                    final ZipEntry zipEntry = new ZipEntry(key);
                    final String storedValue = stringEntries.get(key);
                    String value = storedValue;
                    // A null value is sent as an empty entry rather than failing in getBytes.
                    if (storedValue == null) {
                        value = "";
                    }
                    final ByteArrayInputStream in = new ByteArrayInputStream(value.getBytes("UTF-8"));
                    zipOutput.putNextEntry(zipEntry);
                    while (true) {
                        final int read = in.read(this.buffer);
                        if (read == -1) {
                            break;
                        }
                        zipOutput.write(this.buffer, 0, read);
                    }
                    zipOutput.closeEntry();
                    in.close();
                }
                stringEntries.clear();
            }
            else {
                // A file is open or ready to open. Its entry is opened if needed, then one
                // buffer's worth is copied per pass, so the size limit is checked between reads.
                if (this.currentFile != null && this.currentFile.exists()) {
                    if (this.needOpenNext) {
                        VLog.i("BBKAccountTransferUtil", "read file: " + this.currentFile.getAbsolutePath());
                        // The entry name is the file's absolute path. The restoring side recreates
                        // the file at that path, but only if it lies under the avatar directory.
                        this.currentEntry = new ZipEntry(this.currentFile.getAbsolutePath());
                        final long length = this.currentFile.length();
                        this.currentEntry.setCompressedSize(length);
                        this.currentEntry.setSize(length);
                        // stored entry: its header carries the file's CRC, which the receiving ZipInputStream checks
                        final CRC32 fileCrc = new CRC32();
                        fileCrc.update(Files.readAllBytes(this.currentFile.toPath()));
                        this.currentEntry.setCrc(fileCrc.getValue());
                        // The extra field carries the file's modification time in milliseconds as
                        // a decimal string.
                        this.currentEntry.setExtra(Long.toString(this.currentFile.lastModified()).getBytes("UTF-8"));
                        this.crc.reset();
                        // Method 0 is ZipEntry.STORED, meaning no compression. ZipOutputStream
                        // rejects a stored entry whose sizes or CRC are unset, which is why all of
                        // them are filled in above.
                        this.currentEntry.setMethod(0);
                        this.zipOutput.putNextEntry(this.currentEntry);
                        this.entryStartOffset = this.byteBuffer.size();
                        this.fileInput = new BufferedInputStream(new FileInputStream(this.currentFile));
                        this.needOpenNext = false;
                    }
                    final int read2 = this.fileInput.read(this.buffer);
                    // At end of file the entry is closed and the next path is taken.
                    if (read2 == -1) {
                        VLog.i("BBKAccountTransferUtil", "finish read file: " + this.currentFile.getAbsolutePath());
                        this.needOpenNext = true;
                        this.fileInput.close();
                        this.fileInput = null;
                        this.currentEntry.setCrc(this.crc.getValue());
                        this.zipOutput.closeEntry();
                        if (this.fileIndex < this.filePaths.size()) {
                            final String path = (String)this.filePaths.get(this.fileIndex++);
                            final File currentFile = new File(path);
                            // A 0-byte file never becomes an entry. Its path is logged,
                            // currentFile becomes null, and the loop checks the size limit again
                            // before the next path is handled.
                            if (currentFile.length() <= 0L) {
                                VLog.w("BBKAccountTransferUtil", "file length 0, skip read. file: " + path);
                                this.currentFile = null;
                                continue;
                            }
                            this.currentFile = currentFile;
                        }
                        else {
                            VLog.i("BBKAccountTransferUtil", "readFiles: end of file list 2");
                            this.hasMore = false;
                        }
                    }
                    else {
                        this.crc.update(this.buffer, 0, read2);
                        this.zipOutput.write(this.buffer, 0, read2);
                    }
                }
                else {
                    // With no usable current file, an entry that is still open (needOpenNext
                    // false) ends this call. Otherwise the next path is taken, or the end is
                    // marked when the list is used up.
                    if (!this.needOpenNext) {
                        break;
                    }
                    this.needOpenNext = true;
                    if (this.fileIndex < this.filePaths.size()) {
                        final String path = (String)this.filePaths.get(this.fileIndex++);
                        final File currentFile = new File(path);
                        if (currentFile.length() <= 0L) {
                            VLog.w("BBKAccountTransferUtil", "file length 0, skip read. file: " + path);
                            this.currentFile = null;
                            continue;
                        }
                        this.currentFile = currentFile;
                    }
                    else {
                        VLog.i("BBKAccountTransferUtil", "readFiles: end of file list 1");
                        this.hasMore = false;
                        break;
                    }
                }
                // While data remains, filling goes on. Once hasMore is false the deflater is
                // released and the loop stops; later calls find the list used up and return -1
                // when nothing is buffered.
                if (this.hasMore) {
                    continue;
                }
                this.currentFile = null;
                this.zipOutput.endDeflater();
                break;
            }
        }
        this.zipOutput.flush();
        int n = this.byteBuffer.size();
        DeviceCodeLogUtils.logInfo(n, "mBaos length:", "BBKAccountTransferUtil");
        // The buffered bytes are copied out and byteBuffer is reset, so each byte is returned only
        // once.
        if (n > 0) {
            final byte[] byteArray = this.byteBuffer.toByteArray();
            this.byteBuffer.reset();
            System.arraycopy(byteArray, 0, array, 0, byteArray.length);
            n = byteArray.length;
            VLog.i("BBKAccountTransferUtil", "mBaos reset. length:" + this.byteBuffer.size());
        }
        else {
            VLog.w("BBKAccountTransferUtil", "mBaos size length 0, skip write. return -1. end read.");
            n = -1;
        }
        return n;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static AccountTransferUtil getInstance() {
        if (AccountTransferUtil.instance != null) {
            return AccountTransferUtil.instance;
        }
        synchronized (AccountTransferUtil.class) {
            if (AccountTransferUtil.instance == null) {
                AccountTransferUtil.instance = new AccountTransferUtil();
            }
            return AccountTransferUtil.instance;
        }
    }

    /**
     * pipe[0] is the read end that RestoreThread parses as a zip stream, and pipe[1] is the write
     * end that feeds it. Both collections are cleared first so a restore starts empty. The thread
     * is created here but not started.
     */
    public final void openPipes() throws IOException {
        final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        this.filePaths.clear();
        this.stringEntries.clear();
        this.pipeInput = new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]);
        this.pipeOutput = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        this.worker = new RestoreThread();
    }

    /**
     * A second put with the same key replaces the earlier value.
     */
    public final void putString(final String key, final String value) {
        CommonUtils.logByMode("BBKAccountTransferUtil", "transfer put String : key - ".concat(key));
        this.stringEntries.put("bbkaccount-".concat(key), value);
    }

    /**
     * Reads zip entries from pipeInput until the stream ends, an entry is rejected or an error
     * occurs, filling stringEntries and filePaths as it goes.
     */
    public final class RestoreThread extends Thread
    {
        @Override
        public final void run() {
            CommonUtils.logByMode("BBKAccountTransferUtil", "doInBackground: ");
            final ArrayList filePaths = AccountTransferUtil.this.filePaths;
            VLog.i("BBKAccountTransferUtil", "checkExternalCacheDir");
            AccountTransferUtil.getInstance();
            // Permission counts as granted when findUngrantedPermissions returns null. Without it,
            // file entries are skipped but strings are still loaded.
            final boolean permissionGranted = PermissionsHelper.findUngrantedPermissions(AccountTransferUtil.storagePermissions) == null;
            final CountingZipInputStream zipInputStream = new CountingZipInputStream(pipeInput);
            zipInputStream.remainingBytes = 0L;

            try {
                // Canonical avatar directory plus a trailing separator, so the prefix test below
                // cannot match a sibling directory whose name merely starts with the same text.
                final String avatarDir = new File(new AvatarPresenter(BaseLib.getContext()).getAvatarFileDirPath2()).getCanonicalPath() + File.separator;
                ZipEntry entry = zipInputStream.getNextEntry();
                while (entry != null) {
                    String entryName = entry.getName();
                    // An entry name containing "../" stops the whole restore, not just that entry,
                    // and later entries are never read.
                    if (entryName.contains("../")) {
                        break;
                    }

                    // String entries are read whole and kept under their full name, prefix
                    // included, which is the key form getString looks up.
                    if (entryName.contains("bbkaccount-")) {
                        CommonUtils.logByMode("BBKAccountTransferUtil", "load entry: " + entry.getName());
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        final byte[] array = new byte[40960];
                        int read;
                        while ((read = zipInputStream.read(array)) != -1) {
                            baos.write(array, 0, read);
                        }
                        stringEntries.put(entryName, baos.toString());
                        baos.close();
                        entry = zipInputStream.getNextEntry();
                        continue;
                    }

                    CommonUtils.logByMode("BBKAccountTransferUtil", "DeCompress file: " + entry.getName());
                    if (permissionGranted) {
                        File localFile = new File(entryName);
                        // A file whose canonical path lies outside the avatar directory ends the
                        // restore; earlier entries stay loaded.
                        if (!localFile.getCanonicalPath().startsWith(avatarDir)) {
                            break;
                        }
                        if (!entry.isDirectory()) {
                            BufferedOutputStream outputStream = null;
                            try {
                                if (!localFile.exists()) {
                                    File dstFile = localFile.getParentFile();
                                    if (dstFile != null && !dstFile.exists()) {
                                        dstFile.mkdirs();
                                    }
                                    localFile.createNewFile();
                                }
                                outputStream = new BufferedOutputStream(new FileOutputStream(localFile));
                                byte[] array = new byte[40960];
                                int len;
                                while ((len = zipInputStream.read(array)) != -1) {
                                    CommonUtils.logByMode("BBKAccountTransferUtil", "write len is " + len);
                                    outputStream.write(array, 0, len);
                                }
                            } finally {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                                if (localFile.exists()) {
                                    filePaths.add(localFile.getAbsolutePath());
                                }
                            }
                        } else if (!localFile.exists()) {
                            localFile.mkdirs();
                        }
                        entry = zipInputStream.getNextEntry();
                    }
                    else {
                        CommonUtils.logByMode("BBKAccountTransferUtil", "permission dined : external storage not granted ! ");
                        // getNextEntry skips over the unread data of this entry.
                        entry = zipInputStream.getNextEntry();
                    }
                }
            } catch (Exception e) {
                // Any failure discards everything restored so far from both collections. Files
                // already written stay on disk.
                CommonUtils.logByMode("BBKAccountTransferUtil", "run: unzip mutifiles fail." + e.getMessage());
                filePaths.clear();
                stringEntries.clear();
            }

            try {
                // The read end is closed in every case and the field is cleared.
                pipeInput.close();
                pipeInput = null;
            }
            catch (Exception e) {
                CommonUtils.logByMode("BBKAccountTransferUtil", ("inputStream.close()." + e.getMessage()));
            }
            CommonUtils.logByMode("BBKAccountTransferUtil", "end.");
        }
    }
}
