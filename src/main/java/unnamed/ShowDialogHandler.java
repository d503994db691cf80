/*
 * Shows a confirmation prompt whose callback is a ScreenCallback built around this handler.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ShowDialogHandler implements Action {

    ShowDialogHandler(Stage stage) {
    }

    public final void run() {
        GameCanvas.showDialog(Strings.confirmPrompt(), new ScreenCallback(this));
    }
}
