/*
 * Shows the help text in a dialog; the menu argument is not kept.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ShowHelpAction implements Action {
    ShowHelpAction(MainMenu menu) {
    }

    public final void run() {
        GameCanvas.showDialog(Strings.helpText());
    }
}
