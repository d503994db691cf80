package unnamed;

import selnoVo.GameCanvas;

// OK of the password-mismatch message: back to the form
final class DismissAction implements Action {
    /**
     * The owner is not kept; closing the dialog needs nothing from it.
     */
    DismissAction(CheckVersionAction owner) {
    }

    public final void run() {
        GameCanvas.activeDialog = null;
    }
}
