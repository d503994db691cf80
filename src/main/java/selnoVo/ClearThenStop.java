/*
 * Closes the active dialog and, when the current scene is dirty, empties the scene stack; nothing
 * runs after that.
 */
package selnoVo;

import unnamed.Action;

final class ClearThenStop implements Action {

    public final void run() {
        GameCanvas.activeDialog = null;
        if (GameCanvas.scene.dirty) {
            GameCanvas.sceneStack.clear();
        }
    }
}
