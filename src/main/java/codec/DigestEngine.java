package codec;

/**
 * Streaming Base32 (RFC 4648 alphabet, either case) decoder: each call decodes the given bytes
 * into the output; a call with a negative length marks the end of the input. Padding ('=') ends
 * the input; characters outside the alphabet are skipped.
 */
public final class DigestEngine {

    /** Decodes len bytes of input into the output; len < 0 marks the end of input. */
    public void process(byte[] input, int len, DigestState.DigestOutput output) {
        if (output.eof) {
            return;
        }
        if (len < 0) {
            output.eof = true;
            return;
        }
        for (int i = 0; i < len; i++) {
            byte b = input[i];
            if (b == '=') {
                output.eof = true;
                break;
            }
            int value = decodeChar(b);
            if (value < 0) {
                continue;
            }
            output.bitWorkArea = (output.bitWorkArea << 5) | value;
            output.bitCount += 5;
            if (output.bitCount >= 8) {
                output.bitCount -= 8;
                write(output, (byte) (output.bitWorkArea >> output.bitCount));
            }
        }
    }

    private static int decodeChar(byte b) {
        if (b >= 'A' && b <= 'Z') {
            return b - 'A';
        }
        if (b >= 'a' && b <= 'z') {
            return b - 'a';
        }
        if (b >= '2' && b <= '7') {
            return b - '2' + 26;
        }
        return -1;
    }

    private static void write(DigestState.DigestOutput output, byte b) {
        if (output.buffer == null) {
            output.buffer = new byte[64];
            output.pos = 0;
            output.readPos = 0;
        } else if (output.pos == output.buffer.length) {
            byte[] bigger = new byte[output.buffer.length * 2];
            System.arraycopy(output.buffer, 0, bigger, 0, output.pos);
            output.buffer = bigger;
        }
        output.buffer[output.pos++] = b;
    }
}
