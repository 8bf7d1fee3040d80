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
 * holder's type depends on the callback used. a needs the array pool, onHideInputKeyboard needs a
 * PopupLoginPwdFragment, and onLinkClick needs a LoginMsgCommonActivity. The no-arg constructor
 * leaves holder null.
 */
public final class StreamEncoderCallback implements LinkClickListener, HideInputKeyboardCallback, l8.a_2 {
    public Object holder;

    public StreamEncoderCallback(Object holder) {
        this.holder = holder;
    }

    @Override
    public boolean a(Object obj, File file, l8.d_2 options) {
        boolean success = false;
        InputStream inputStream = (InputStream) obj;
        Class<byte[]> cls = byte[].class;
        com.bumptech.glide.load.engine.bitmap_recycle.g_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.g_2) holder;
        // A 65536-byte (64 KiB) buffer. It is passed to h on both the normal and the throwing
        // exit.
        byte[] buffer = (byte[]) arrayPool.d(cls, 65536);
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                // Copies until read returns -1. Only reaching end of stream sets success; the
                // input stream is not closed here.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        outputStream.close();
                        success = true;
                        break;
                    }
                }
            } catch (IOException e) {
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
            arrayPool.h(buffer);
            throw th;
        }
        // This closes again after a successful copy; closing an already-closed FileOutputStream
        // has no effect.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException unused) {
            }
        }
        arrayPool.h(buffer);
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
