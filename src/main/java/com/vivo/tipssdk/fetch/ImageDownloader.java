/*
 * Downloads an image from url, decodes it into a Bitmap and stores it as a PNG in ImageCacheDir,
 * under a name derived from the URL. The file is written to a ".tmp" sibling and then renamed into
 * place. Any failure while downloading or saving is logged rather than thrown.
 */
package com.vivo.tipssdk.fetch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmerel.account.base.utils.CommonUtils;

import account.login.helper.LoginUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ImageDownloader implements Runnable {
    public static void saveBitmap(String url, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The name is a hash of the URL, so the same URL always maps to the same cache file
            // and overwrites it.
            File file = new File(ImageCacheDir.InstanceHolder.INSTANCE.dir, CommonUtils.sha256ToBase36(url));
            File tempFile = new File(file.getAbsolutePath() + ".tmp");
            BufferedOutputStream bufferedOutputStream = null;
            boolean compress = false;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                // compress returns false when encoding fails; PNG is lossless, so the quality
                // value 100 does not change the output.
                compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            } catch (Exception e) {
                LoginUtils.logTipsInfo("ImageDownloader", "savaBitmap2DiskCache:" + e.toString());
            } finally {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e) {
                    }
                }
                // The temporary file only replaces the cache entry when it was written completely
                if (!compress || !tempFile.renameTo(file)) {
                    tempFile.delete();
                }
            }
        }
    }

    public final void run() {
        BufferedInputStream bufferedInputStream = null;
        InputStream inputStream = null;
        try {
            URLConnection connection = new URL(this.url).openConnection();
            // getContentLength gives -1 when the length is unknown. The cast only holds for
            // HTTP(S) URLs, and a ClassCastException from any other scheme lands in the catch
            // below.
            int contentLength = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedInputStream = contentLength > 0
                    ? new BufferedInputStream(inputStream, contentLength)
                    : new BufferedInputStream(inputStream);
            // readAllBytes consumes and closes inputStream, so the closes in finally run on an
            // already closed stream.
            byte[] bytes = readAllBytes(inputStream);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            saveBitmap(this.url, bitmap);
            // Frees the pixel memory once the PNG has been written.
            bitmap.recycle();
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable("ImageDownloader", e);
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LoginUtils.logTipsErrorWithThrowable("ImageDownloader", e);
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; an empty stream yields a zero-length array.
     * The input stream is closed even when a read throws.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } finally {
            byteArrayOutputStream.close();
            inputStream.close();
        }
        return byteArrayOutputStream.toByteArray();
    }

    public ImageDownloader(String url) {
        this.url = url;
    }

    public final String url;
}
