package selnoVo;

import unnamed.Action;

final class ClearThenStop implements Action {

    public final void run() {
        GameCanvas.activePopup = null;
        if (GameCanvas.scene.dirty) {
            GameCanvas.sceneManager.clear();
        }
    }
}
