/*
 * Closes the active dialog, empties the scene stack if the current scene is dirty, then hands
 * control to the wrapped action.
 */
package selnoVo;

import unnamed.Action;

final class ChainedCleanup implements Action {

    private final Action next;

    ChainedCleanup(Action next) {
        this.next = next;
    }

    public final void run() {
        GameCanvas.activeDialog = null;
        if (GameCanvas.scene.dirty) {
            GameCanvas.sceneStack.clear();
        }
        // Runs last, so the next action starts with no dialog open and may open its own.
        next.run();
    }
}
