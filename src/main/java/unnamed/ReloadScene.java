/*
 * Action that only refreshes the game canvas.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ReloadScene implements Action {

    ReloadScene(CardPurchaseStep cardPurchaseStep) {
    }

    public final void run() {
        GameCanvas.refresh();
    }
}
