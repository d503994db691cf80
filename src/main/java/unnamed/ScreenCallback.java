/*
 * Clears the stored data through ResetDataHandler, then tells the player in a dialog that it was
 * removed.
 */
package unnamed;

import selnoVo.GameCanvas;

// "yes" of the clear-data prompt
final class ScreenCallback implements Action {
    ScreenCallback(ShowDialogHandler owner) {
    }

    public final void run() {
        new ResetDataHandler(null).run();
        GameCanvas.showDialog("Đã xóa dữ liệu.");
    }
}
