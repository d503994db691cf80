/*
 * Clears the prompt's one-shot suppress flag, so ToggleFlagHandler's next run marks the prompt
 * pending, then refreshes the canvas.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ClearFlagAndRefresh implements Action {

    private Dialog dialog;

    ClearFlagAndRefresh(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        dialog.prompt.suppressNext = false;
        GameCanvas.refresh();
    }
}
