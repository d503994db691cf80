/*
 * Compares the login screen's confirm field with its password field. When they match, the menu
 * submits; otherwise a mismatch dialog with a single OK key becomes the active dialog.
 */
package unnamed;

import selnoVo.GameCanvas;

final class CheckVersionAction implements Action {
    final MainMenu menu;

    CheckVersionAction(MainMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        if (GameCanvas.loginScreen.confirmField.getText().equals(GameCanvas.loginScreen.passwordField.getText())) {
            this.menu.submit();
        } else {
            GameCanvas.dialogScreen.setTextWithButtons(Strings.mismatchMessage(), null, new SoftKey("OK", new DismissAction(this)), null);
            GameCanvas.activeDialog = GameCanvas.dialogScreen;
        }
    }
}
