package unnamed;

import selnoVo.GameCanvas;

final class ReturnToMenuAlt implements Action {

    ReturnToMenuAlt(Screen screen2) {
    }

    public final void run() {
        GameCanvas.sceneManager.pop();
    }
}
