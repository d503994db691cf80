/*
 * Same steps as CancelCommand: a dirty scene empties the scene stack, then the active dialog is
 * closed.
 */
package selnoVo;

import unnamed.Action;

final class CancelDialog implements Action {

    public final void run() {
        if (GameCanvas.scene.dirty) {
            GameCanvas.sceneStack.clear();
        }
        GameCanvas.activeDialog = null;
    }
}
