/*
 * Action that pops the top scene off the scene stack.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ReturnToMenu implements Action {

    ReturnToMenu(TopUpAction topUp) {
    }

    public final void run() {
        GameCanvas.sceneStack.pop();
    }
}
