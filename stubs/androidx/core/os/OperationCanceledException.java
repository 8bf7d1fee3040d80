// Stand-in for androidx.core:core OperationCanceledException (served only as an AAR).
package androidx.core.os;

public class OperationCanceledException extends RuntimeException {

    public OperationCanceledException() {
        super("The operation has been canceled.");
    }

    public OperationCanceledException(String message) {
        super(message != null ? message : "The operation has been canceled.");
    }
}
