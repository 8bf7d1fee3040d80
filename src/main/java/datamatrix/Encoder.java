/*
 * Declares the single step an encoder performs against a shared EncoderContext.
 */
package datamatrix;

public interface Encoder {
  void encode(EncoderContext context);
}
