/*
 * Encodes runs of CR, '*', '>', space, digits and A–Z as values 0–39, for example '0' to 4 and 'A'
 * to 14. Each full group of three is written through writeTriplet, and encoding stops early when
 * computeBreakIndex no longer returns getSwitchLimit. flushBuffer then rewinds pos over the
 * leftover values, may append 0xFE, and lifts a negative newEncoding to 0.
 */
package datamatrix;

import app.helper.DisplayHelper;
import app.store.SecurityUtil;

public final class X12Encoder extends SecurityUtil {

  @Override
  public final void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMoreChars()) {
      char c = context.currentChar();
      // pos moves before encoding, so the buffer length always equals the chars read but not yet
      // written.
      context.pos++;

      encodeChar(buffer, c);

      // A buffer length divisible by three means a full group, since each char here adds exactly
      // one value.
      if (buffer.length() % 3 == 0) {
        writeTriplet(context, buffer);
        
        int newMode = DisplayHelper.computeBreakIndex(context.msg, context.pos, getSwitchLimit()); 
        if (newMode != getSwitchLimit()) {
          context.newEncoding = 0;
          break;
        }
      }
    }

    flushBuffer(context, buffer);
  }


  @Override
  public final int encodeChar(StringBuilder buffer, char c) {
    if (c == '\r') {
      buffer.append('\0');
    } else if (c == '*') {
      buffer.append('\1');
    } else if (c == '>') {
      buffer.append('\2');
    } else if (c == ' ') {
      buffer.append('\3');
    } else if (c >= '0' && c <= '9') {
      buffer.append((char) (c - 44));
    } else if (c >= 'A' && c <= 'Z') {
      buffer.append((char) (c - 51));
    } else {
      DisplayHelper.throwIllegalCharacter(c);
    }
    return 1;
  }

  @Override
  public final int getSwitchLimit() {
    return 3;
  }

  @Override
  public final void flushBuffer(EncoderContext context, StringBuilder buffer) {
    StringBuilder codewords = context.codewords;
    context.updateSymbolInfo(codewords.length());
    int available = context.symbolInfo.getDataCapacity() - codewords.length();
    
    int count = buffer.length();

    // Leftover values are dropped and their chars count as unread again.
    context.pos -= count;
    // 0xFE is skipped only when the chars left equal the free codewords and both are at most one,
    // for example one char and one free codeword.
    if (context.msg.length() - context.skipAtEnd - context.pos > 1
        || available > 1
        || context.msg.length() - context.skipAtEnd - context.pos != available) {
        context.appendCodeword('\u00fe');
    }

    if (context.newEncoding < 0) {
        context.newEncoding = 0;
    }


  }
}
