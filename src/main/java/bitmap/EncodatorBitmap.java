package bitmap;

/**
 * The helper DataMatrixEncoder keeps in its sharedHelper field. No code calls a member of it.
 */
public final class EncodatorBitmap {
}
