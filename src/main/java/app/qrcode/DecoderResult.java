/*
 * Result of a decode carrying the text, the byte segments list as passed, the error-correction
 * level, and the structured-append sequence and parity. All fields are final except
 * symbolMetadata, which stays null until assigned.
 */
package app.qrcode;

import java.util.ArrayList;

import app.helper.DisplayHelper;

/**
 * <p>
 * 精简版 DecoderResult。
 *
 * </p>
 */
public final class DecoderResult {

    /**
     * Sequence comes before parity in the arguments; both are assigned by name.
     */
    public DecoderResult(byte[] rawBytes,
                         String text,
                         ArrayList byteSegments,
                         String ecLevel,
                         int saSequence,
                         int saParity) {
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.structuredAppendParity = saParity;
        this.structuredAppendSequence = saSequence;
    }

    public final String text;
    public final ArrayList byteSegments;
    public final String ecLevel;
    public final int structuredAppendSequence;
    public final int structuredAppendParity;

    public DisplayHelper symbolMetadata;
}
