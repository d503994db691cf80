/*
 * Action that pops the top scene off the scene stack.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ReturnToMenuAlt implements Action {

    ReturnToMenuAlt(Screen screen) {
    }

    public final void run() {
        GameCanvas.sceneStack.pop();
    }
}
