/*
 * Refreshes the canvas, then leaves the current scene. With no account name it pops one scene, and
 * otherwise it logs out through the scene stack.
 */
package unnamed;

import selnoVo.GameCanvas;

final class RefreshGameTask implements Action {

    RefreshGameTask(ChatListener chatListener) {
    }

    public final void run() {
        GameCanvas.refresh();
        if (Config.accountName == null) {
            GameCanvas.sceneStack.pop();
        } else {
            GameCanvas.sceneStack.logOut();
        }
    }
}
