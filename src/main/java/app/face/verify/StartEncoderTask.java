/*
 * Prepares and starts an H.264 (video/avc) encoder for the given size on the fragment's
 * VideoEncoder. If the encoder's i flag is set, it first calls b() and empties the fragment's
 * videoStream. It then stores the size in the static n and o, points the encoder's m at the
 * stream, picks the first encoder codec for video/avc and chooses a color format. Finally it
 * configures and starts a MediaCodec with the fragment's bitrate, frame rate and I-frame interval.
 * Each failure logs and returns without setting i.
 */
package app.face.verify;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.tencent.cloud.huiyansdkface.record.VideoEncoder;

import java.io.ByteArrayOutputStream;

import app.log.DebugLog;

/**
 * (Re)starts the H.264 video encoder for the given preview size.
 */
public final class StartEncoderTask implements Runnable {

    private final FaceVerifyFragment fragment;
    private final int width;
    private final int height;

    public StartEncoderTask(
            FaceVerifyFragment fragment,
            int width,
            int height) {

        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (fragment.videoEncoder.i) {
            DebugLog.logDebug(
                    "b",
                    "encoder already start,stop and reset"
            );

            fragment.videoEncoder.b();
            // Resetting discards everything already in videoStream, so it starts empty for this
            // run.
            fragment.videoStream.reset();
        }

        VideoEncoder encoder = fragment.videoEncoder;
        ByteArrayOutputStream stream = fragment.videoStream;
        int bitrate = fragment.videoBitrate;
        int frameRate = fragment.videoFrameRate;
        int iFrameInterval = fragment.iFrameInterval;

        StringBuilder builder = new StringBuilder("startEncoding:");
        StringBuilder sizeBuilder = builder.append(width).append(",");
        androidx.recyclerview.widget.ConfigLogHelpers.appendAndLog(height, "VideoEncoder", sizeBuilder);

        // When f is false the task stops here: after any stop and reset above, but before the size
        // or stream are assigned.
        if (!encoder.f) {
            return;
        }

        VideoEncoder.n = width;
        VideoEncoder.o = height;
        encoder.m = stream;

        DebugLog.logDebug("VideoEncoder", "selectCodec");

        // first encoder that supports video/avc
        int codecCount = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // The labeled break leaves both loops at the first match, so MediaCodecList order decides
        // which codec is used. Decoders are skipped, and type names are matched ignoring case.
        codecSearch:
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            String[] supportedTypes = info.getSupportedTypes();
            for (String type : supportedTypes) {
                if (type.equalsIgnoreCase("video/avc")) {
                    codecInfo = info;
                    break codecSearch;
                }
            }
        }

        if (codecInfo == null) {
            DebugLog.logError(
                    "VideoEncoder",
                    "Unable to find an appropriate codec for video/avc"
            );
            return;
        }

        DebugLog.logInfo("VideoEncoder", "found codec: " + codecInfo.getName());
        // 21 is preset so that a value is already in place if the capability lookup throws or
        // finds no match.
        encoder.j = 21;

        try {
            MediaCodecInfo.CodecCapabilities capabilities =
                    codecInfo.getCapabilitiesForType("video/avc");
            int colorFormat = 0;
            // The first listed format wins; for example, colorFormats [19, 21] selects 19, while a
            // list with none of the five values leaves colorFormat at 0.
            for (int format : capabilities.colorFormats) {
                DebugLog.logDebug("VideoEncoder", "found colorformat: " + format);
                // YUV420 planar / semi-planar variants
                if (format == 19 || format == 20 || format == 21
                        || format == 39 || format == 2130706688) {
                    colorFormat = format;
                    break;
                }
            }
            // A zero colorFormat keeps j at 21, but k still receives 0, so the log below can show
            // realColorFormat =0 with colorFormat = 21.
            if (colorFormat != 0) {
                encoder.j = colorFormat;
            }
            encoder.k = colorFormat;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logError("VideoEncoder", "Unable to find color format use default");
            // Only j is reset on failure; k is not assigned in this run.
            encoder.j = 21;
        }

        StringBuilder formatBuilder = new StringBuilder("realColorFormat =")
                .append(encoder.k)
                .append(";colorFormat = ");
        androidx.recyclerview.widget.ConfigLogHelpers.appendAndLog(encoder.j, "VideoEncoder", formatBuilder);

        try {
            encoder.b = MediaCodec.createByCodecName(codecInfo.getName());
            DebugLog.logDebug("VideoEncoder", "Create videoEncoder createByCodecName");
        } catch (Exception e) {
            DebugLog.logWarn(
                    "VideoEncoder",
                    androidx.recyclerview.widget.TextBuildersStartListener.printAndNewBuilder("Unable to create MediaCodec ", e)
                            .append(e.toString())
                            .toString()
            );
            return;
        }

        try {
            MediaFormat format = MediaFormat.createVideoFormat(
                    "video/avc",
                    VideoEncoder.n,
                    VideoEncoder.o
            );
            // The string keys are the values of MediaFormat.KEY_BIT_RATE, KEY_FRAME_RATE,
            // KEY_COLOR_FORMAT and KEY_I_FRAME_INTERVAL; the size comes from the static n and o
            // set above.
            format.setInteger("bitrate", bitrate);
            format.setInteger("frame-rate", frameRate);
            format.setInteger("color-format", encoder.j);
            format.setInteger("i-frame-interval", iFrameInterval);
            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; no surface or crypto object is passed.
            encoder.b.configure(format, null, null, 1);
            encoder.b.start();
        } catch (Exception e) {
            DebugLog.logError(
                    "VideoEncoder",
                    androidx.recyclerview.widget.TextBuildersStartListener.printAndNewBuilder("encoder configure failed:", e)
                            .append(e.toString())
                            .toString()
            );
            return;
        }

        DebugLog.logInfo(
                "VideoEncoder",
                "Initialization complete. Starting encoder..." + Thread.currentThread().getName()
        );
        // i is set only after start() returns, so a later run of this task sees it and stops and
        // resets before starting again.
        encoder.i = true;
    }
}
