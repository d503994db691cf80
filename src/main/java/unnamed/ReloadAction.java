/*
 * Action that reloads GameCanvas.luckyDraw; its constructor ignores the given owner.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ReloadAction implements Action {

    ReloadAction(TopUpSelection owner) {
    }

    @Override
    public final void run() {
        GameCanvas.luckyDraw.reload();
    }
}
