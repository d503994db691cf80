package unnamed;

import selnoVo.GameCanvas;

final class RefreshScene implements Action {

    RefreshScene(Popup2 popup2) {
    }

    public final void run() {
        GameCanvas.refresh();
    }
}
