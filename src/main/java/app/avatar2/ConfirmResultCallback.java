/*
 * Result callback that only keeps the ConfirmClickListener which created it.
 */
package app.avatar2;

public final class ConfirmResultCallback implements FamilyDetailsBasePage.ResultCallback {
    public final ConfirmClickListener owner;

    public ConfirmResultCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }
}
