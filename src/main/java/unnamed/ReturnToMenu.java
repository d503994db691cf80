package unnamed;

import selnoVo.GameCanvas;

final class ReturnToMenu implements Action {

    ReturnToMenu(Popup2 popup2) {
    }

    public final void run() {
        GameCanvas.sceneStack.pop();
    }
}
