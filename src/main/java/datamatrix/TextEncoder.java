package datamatrix;

import app.helper.DisplayHelper;
import app.store.SecurityUtil;

public final class TextEncoder extends SecurityUtil {

  @Override
  public final int encodeChar(StringBuilder buffer, char c) {
    if (c == ' ') {
      buffer.append((char) 3);
      return 1;
    }
    if (c >= '0' && c <= '9') {
      buffer.append((char) (c - 44));
      return 1;
    }
    if (c >= 'a' && c <= 'z') {
      buffer.append((char) (c - 83));
      return 1;
    }

    if (c >='\u0000' && c <= '\u001F') {
      buffer.append((char) 0);
      buffer.append(c);
      return 2;
    }
    if (c >= '!' && c <= '/') {
      buffer.append((char) 1);
      buffer.append((char) (c - 33));
      return 2;
    }
    if (c >= ':' && c <= '@') {
      buffer.append((char) 1);
      buffer.append((char) (c - 43));
      return 2;
    }
    if (c >= '[' && c <= '_') {
      buffer.append((char) 1);
      buffer.append((char) (c - 69));
      return 2;
    }
    if (c == '`') {
      buffer.append((char) 2);
      buffer.append((char) (c - 96));
      return 2;
    }
    if (c >= 'A' && c <= 'Z') {
      buffer.append((char) 2);
      buffer.append((char) (c - 64));
      return 2;
    }
    if (c >= '{' && c <= '\u007f') {
      buffer.append((char) 2);
      buffer.append((char) (c - 96));
      return 2;
    }
    if (c >= '\u0080') {
      buffer.append("\1\u001e");
      int len = 2;
      len += encodeChar(buffer, (char) (c - 128));
      return len;
    }
    
    DisplayHelper.throwIllegalCharacter(c);
    return -1;

  }

  @Override
  public final int getSwitchLimit() {
    return 2;
  }
}
