/*
 * Carries a result code, a success flag and a verify type for an identity check. The two-argument
 * constructor leaves mVerifyType at 0.
 */
package account.identify;

public final class IdentifyEvent {

	public boolean mIssuc;
	public int mVerifyType;
	public int mCode;

	public IdentifyEvent(int code, boolean issuc) {
		this.mCode = code;
		this.mIssuc = issuc;
	}

	public IdentifyEvent() {
	}

	@Override
	public final String toString() {
		// mCode is printed inside single quotes even though it is an int.
		return "IdentifyEvent{" +
				"mIssuc=" + mIssuc +
				", mVerifyType=" + mVerifyType +
				", mCode='" + mCode + '\'' +
				'}';
	}
}
