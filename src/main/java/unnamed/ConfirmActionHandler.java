/*
 * Answers the dialog's prompt with 1 (where CancelActionHandler answers 0), together with the
 * session's user id and slot.
 */
package unnamed;

final class ConfirmActionHandler implements Action {

    private Dialog dialog;

    ConfirmActionHandler(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.prompt.respond((byte) 1, Session.getInstance().userId, (byte) Session.slot);
    }
}
