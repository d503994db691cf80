/*
 * Answers the dialog's prompt with 0 (where ConfirmActionHandler answers 1), together with the
 * session's user id and slot.
 */
package unnamed;

final class CancelActionHandler implements Action {

    private Dialog dialog;

    CancelActionHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.prompt.respond((byte) 0, Session.getInstance().userId, (byte) Session.slot);
    }
}
