/*
 * Handles three kinds of call on one holder: copying an InputStream into a file through a pooled
 * buffer, hiding a password fragment's keyboard, and opening a link in BannerWebActivity.
 * encodeToFile copies the stream to the file in chunks and returns true only when the end of the
 * stream is reached and the output closes normally. An IOException is logged at debug level and
 * makes the method return false.
 */
package app.ui.listeners;

import android.util.Log;

import keyboard.HideInputKeyboardCallback;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PopupLoginPwdFragment;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.function.web.BannerWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * holder's type depends on the callback used. encodeToFile needs the array pool, onHideInputKeyboard needs a
 * PopupLoginPwdFragment, and onLinkClick needs a LoginMsgCommonActivity. The no-arg constructor
 * leaves holder null.
 */
public final class StreamEncoderCallback implements LinkClickListener, HideInputKeyboardCallback, core.option.ResourceEncoder {
    public Object holder;

    public StreamEncoderCallback(Object holder) {
        this.holder = holder;
    }

    @Override
    public boolean encodeToFile(Object obj, File file, core.option.Options options) {
        boolean success = false;
        InputStream inputStream = (InputStream) obj;
        Class<byte[]> cls = byte[].class;
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) holder;
        // A 65536-byte (64 KiB) buffer. It is given back to the pool on both the normal and the throwing
        // exit.
        byte[] buffer = arrayPool.get(65536, cls);
        // The buffer from Glide's ArrayPool can be longer than requested, so reads fill the whole
        // array while writes use only the count read.
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    // Only the count read is written, so a short last chunk, for example 1000
                    // bytes after full chunks, writes just those 1000 bytes; -1 marks the end.
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        // success is set only after close returns, so a failing close on this path
                        // goes to the IOException catch and the method returns false.
                        outputStream.close();
                        success = true;
                        break;
                    }
                }
            } catch (IOException e) {
                // 3 is Log.DEBUG; below that level the failure is silent apart from the false
                // result.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
            arrayPool.put(buffer);
            throw th;
        }
        // On the normal and IOException paths the stream can be closed here a second time; any
        // error from that close is ignored.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException unused) {
            }
        }
        arrayPool.put(buffer);
        return success;
    }

    @Override
    public void onHideInputKeyboard() {
        ((PopupLoginPwdFragment) this.holder).hideInputKeyboard();
    }

    @Override
    public void onLinkClick(String str) {
        BannerWebActivity.startWithUrl((LoginMsgCommonActivity) this.holder, str);
    }

    public StreamEncoderCallback() {
    }
}
