package selnoVo;

import unnamed.Action;

final class ChainedCleanup implements Action {

    private final Action next;

    ChainedCleanup(Action next) {
        this.next = next;
    }

    public final void run() {
        GameCanvas.activePopup = null;
        if (GameCanvas.scene.dirty) {
            GameCanvas.sceneManager.clear();
        }
        next.run();
    }
}
