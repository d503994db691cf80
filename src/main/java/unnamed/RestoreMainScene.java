/*
 * Puts the shared main dialog back as the active dialog.
 */
package unnamed;

import selnoVo.GameCanvas;

final class RestoreMainScene implements Action {

    RestoreMainScene(CardSubmitStep cardSubmitStep) {
    }

    public final void run() {
        GameCanvas.activeDialog = GameCanvas.mainDialog;
    }
}
