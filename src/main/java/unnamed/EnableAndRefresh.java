/*
 * Sets the prompt's one-shot suppress flag, so ToggleFlagHandler's next run only clears it. It
 * then refreshes the canvas and the stage content.
 */
package unnamed;

import selnoVo.GameCanvas;

final class EnableAndRefresh implements Action {

    private Dialog dialog;

    EnableAndRefresh(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.prompt.suppressNext = true;
        GameCanvas.refresh();
        dialog.prompt.stage.content.refresh();
    }
}
