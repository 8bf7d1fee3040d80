/*
 * Pushes one camera frame into the input buffers of encoder.c and writes any output already
 * waiting to encoder.p, or, once the frame count passes encoder.h, stops recording and may end the
 * live check. The frame bytes come from the callback's holder field. The count a_2.q is static, so
 * every task instance advances the same counter. Work only happens while mediaManager.b is true
 * and encoder.e is false, and setting e at the limit makes every later run return at once.
 */
package app.face.verify;

import android.media.MediaCodec;

import app.log.DebugLog;
import app.ui.listeners.DispatchCallback;
import app.ui.listeners.StreamEncoderCallback;

import com.tencent.cloud.huiyansdkface.record.a_2;
import com.tencent.cloud.huiyansdkface.record.b_2;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FrameEncodeTask implements Runnable {
    public final StreamEncoderCallback holder;

    public FrameEncodeTask(StreamEncoderCallback streamEncoderCallback) {
        this.holder = streamEncoderCallback;
    }

    @Override
    public final void run() {
        b_2 mediaManager = b_2.f;
        StreamEncoderCallback streamEncoderCallback = this.holder;
        // The cast assumes holder carries the frame as a byte array; any other type throws
        // ClassCastException here, outside the try block.
        byte[] frameData = (byte[]) streamEncoderCallback.holder;
        if (mediaManager.b) {
            a_2 encoder = mediaManager.c;
            if (!encoder.e) {
                // Example: if q starts at 0 and h is 50, the check passes for q from 0 through 50,
                // so 51 frames are queued and the next call takes the limit branch below.
                if (a_2.q <= encoder.h) {
                    // Both buffer arrays are fetched first so that the indices returned by the
                    // dequeue calls can pick the matching ByteBuffer.
                    ByteBuffer[] inputBuffers = encoder.c.getInputBuffers();
                    ByteBuffer[] outputBuffers = encoder.c.getOutputBuffers();
                    try {
                        // Waits at most 10000 microseconds for a free input buffer; a negative
                        // index means none was free, and the frame is dropped without being
                        // counted.
                        int iDequeueInputBuffer = encoder.c.dequeueInputBuffer(10000L);
                        if (iDequeueInputBuffer >= 0) {
                            ((Buffer) inputBuffers[iDequeueInputBuffer]).clear();
                            // j.a is called with the frame and encoder.m, and then the whole of m,
                            // not the original frame, is copied into the input buffer.
                            encoder.j.a(frameData, encoder.m, encoder.f, encoder.g, encoder.n, encoder.o, encoder.k, encoder.l);
                            byte[] converted = encoder.m;
                            inputBuffers[iDequeueInputBuffer].put(converted, 0, converted.length);
                            // The size is position() after the put, which equals m.length because
                            // clear() reset it to 0; the timestamp is nanoTime in microseconds,
                            // e.g. 5,000,000,000 ns gives 5,000,000.
                            encoder.c.queueInputBuffer(iDequeueInputBuffer, 0, inputBuffers[iDequeueInputBuffer].position(), System.nanoTime() / 1000, 0);
                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            // A zero timeout polls without waiting; a negative result skips the
                            // drain loop, and that output can be collected on a later frame.
                            int iDequeueOutputBuffer = encoder.c.dequeueOutputBuffer(bufferInfo, 0L);
                            // The count only rises after a frame has been queued, so dropped
                            // frames do not bring the limit closer.
                            int frameCount = a_2.q + 1;
                            a_2.q = frameCount;
                            DebugLog.logDebug("WeMediaCodec", "video frame count=" + frameCount);
                            // Drains every output buffer ready now: each is copied out, released
                            // with render false, and the next one is polled.
                            while (iDequeueOutputBuffer >= 0) {
                                byte[] outData = new byte[bufferInfo.size];
                                outputBuffers[iDequeueOutputBuffer].get(outData);
                                byte b = outData[0];
                                // 0x67 starts an SPS unit, which is kept and put in front of each IDR frame (0x65)
                                if (b == 0 && outData[1] == 0 && outData[2] == 0 && outData[3] == 1 && outData[4] == 103) {
                                    encoder.i = outData;
                                } else if (b == 0 && outData[1] == 0 && outData[2] == 0 && outData[3] == 1 && outData[4] == 101) {
                                    // Example: a 20-byte saved SPS unit and a 900-byte IDR frame
                                    // give a 920-byte array with the SPS bytes first; this relies
                                    // on encoder.i having been set by an earlier SPS unit.
                                    byte[] merged = new byte[encoder.i.length + outData.length];
                                    System.arraycopy(encoder.i, 0, merged, 0, encoder.i.length);
                                    System.arraycopy(outData, 0, merged, encoder.i.length, outData.length);
                                    outData = merged;
                                }
                                // Every output unit is written, including the SPS unit itself and
                                // each merged IDR frame.
                                encoder.p.write(outData);
                                encoder.c.releaseOutputBuffer(iDequeueOutputBuffer, false);
                                iDequeueOutputBuffer = encoder.c.dequeueOutputBuffer(bufferInfo, 0L);
                            }
                            return;
                        }
                        DebugLog.logError("WeMediaCodec", "No buffer available !");
                        return;
                    } catch (Exception e) {
                        // The stack trace is rendered into a string so it goes to DebugLog as one
                        // entry.
                        StringWriter stringWriter = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(stringWriter);
                        e.printStackTrace(printWriter);
                        String excMsg = stringWriter.toString();
                        try {
                            stringWriter.close();
                            printWriter.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                        DebugLog.logError("WeMediaCodec", excMsg);
                        e.printStackTrace();
                        return;
                    }
                }
                DebugLog.logInfo("WeMediaCodec", "onPreviewFrame*** mVideoFrameCount > MAX_VIDEO_FRAME_NUM,no more record");
                // Setting e makes every later run of this task skip all work, including this
                // branch.
                encoder.e = true;
                // With no callback d, recording just stops; otherwise its value is the
                // FaceVerifyFragment whose state decides whether the live check ends.
                DispatchCallback callback = encoder.d;
                if (callback != null) {
                    int state = FaceVerifyFragment.sState;
                    DebugLog.logDebug("b", "onWbRecordFinish");
                    ((FaceVerifyFragment) callback.value).faceStatus.recordFinished = true;
                    int liveCheck = ((FaceVerifyFragment) callback.value).faceStatus.h;
                    DebugLog.logDebug("b", "curLiveCheck=" + liveCheck);
                    // Silent check (liveType "1" at stage 1) ends only if checkRecordDone is off
                    // or YTPoseDetectJNIInterface reports recording done; otherwise nothing more
                    // happens here.
                    if (((FaceVerifyFragment) callback.value).liveType.equals("1") && liveCheck == 1) {
                        if (!((FaceVerifyFragment) callback.value).verifyManager.config.checkRecordDone || YTPoseDetectJNIInterface.isRecordingDone()) {
                            DebugLog.logInfo("b", "=================end silentCheck======================");
                            ((FaceVerifyFragment) callback.value).faceStatus.d();
                            return;
                        }
                        return;
                    }
                    // Action check (liveType "2" at stage 2) ends only once actionCheckDone is
                    // set; any other combination only marks the recording as finished.
                    if (((FaceVerifyFragment) callback.value).liveType.equals("2") && liveCheck == 2 && ((FaceVerifyFragment) callback.value).faceStatus.actionCheckDone) {
                        DebugLog.logInfo("b", "=================end actCheck======================");
                        ((FaceVerifyFragment) callback.value).faceStatus.d();
                    }
                }
            }
        }
    }
}
