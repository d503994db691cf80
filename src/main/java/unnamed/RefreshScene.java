/*
 * Action that only refreshes the game canvas.
 */
package unnamed;

import selnoVo.GameCanvas;

final class RefreshScene implements Action {

    RefreshScene(TopUpAction topUp) {
    }

    public final void run() {
        GameCanvas.refresh();
    }
}
