package dornelor.result;

/**
 * The result of a face check's sign-in, handed to the caller's verify callback.
 */
public class VerifyResult {
}
