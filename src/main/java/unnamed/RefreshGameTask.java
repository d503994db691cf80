package unnamed;

import selnoVo.GameCanvas;

final class RefreshGameTask implements Action {

    RefreshGameTask(ChatListener chatListener) {
    }

    public final void run() {
        GameCanvas.refresh();
        if (Config.value == null) {
            GameCanvas.sceneManager.pop();
        } else {
            GameCanvas.sceneManager.goBack();
        }
    }
}
