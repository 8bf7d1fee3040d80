/*
 * Holds the state shared while a message becomes codewords: the input as one char per ISO-8859-1
 * byte, the read position pos, the growing codewords, the chosen SymbolInfo and newEncoding.
 * Encoders read currentChar while hasMoreChars is true, advance pos, append codewords, call
 * updateSymbolInfo to size the symbol, and set newEncoding to ask for a switch.
 */
package datamatrix;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class EncoderContext {
  
  public final String msg; 
  
  public final StringBuilder codewords;
  public int pos;
  public int newEncoding;
  public SymbolShapeHint shape;
  public Dimension maxSize;
  public Dimension minSize;
  public SymbolInfo symbolInfo;
  public int skipAtEnd;

  public EncoderContext(String msg) {
    byte[] msgBinary = msg.getBytes(Charset.forName("ISO-8859-1"));
    
    StringBuilder sb = new StringBuilder(msgBinary.length);
    for (int i = 0, c = msgBinary.length; i < c; i++) {
      // Masking with 0xff turns the signed byte into 0–255, so each char equals the byte value.
      char ch = (char) (msgBinary[i] & 0xff);
      // Characters outside ISO-8859-1 come out of getBytes as '?', so a '?' byte from a source
      // char other than '?' marks input that cannot be encoded.
      if (ch == '?' && msg.charAt(i) != '?') {
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
      }
      sb.append(ch); 
    }
    this.msg = sb.toString(); 
    this.shape = SymbolShapeHint.FORCE_NONE;
    this.codewords = new StringBuilder(msg.length());
    // Stays -1 until an encoder sets it; flushBuffer in X12Encoder raises any negative value to 0.
    newEncoding = -1;
  }

  public char currentChar() {
    return msg.charAt(pos);
  }

  public boolean hasMoreChars() {
    // The last skipAtEnd characters of msg are never reported as remaining.
    return pos < msg.length() - skipAtEnd;
  }

  public void updateSymbolInfo(int len) {
    // The symbol is only looked up again when none is chosen yet or len exceeds its data capacity,
    // so it can grow but never shrinks here.
    if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
      symbolInfo = SymbolInfo.lookup(len, shape, minSize, maxSize, true);
    }
  }

  public void appendCodeword(char c) {
    codewords.append(c);
  }
}
