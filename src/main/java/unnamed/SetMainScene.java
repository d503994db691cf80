/*
 * Puts the shared main dialog back as the active dialog.
 */
package unnamed;

import selnoVo.GameCanvas;

final class SetMainScene implements Action {

    SetMainScene(CardPurchaseStep cardPurchaseStep) {
    }

    public final void run() {
        GameCanvas.activeDialog = GameCanvas.mainDialog;
    }
}
