/*
 * Only closes the menu; the chat listener argument is not kept.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ResumeGameAction implements Action {
    ResumeGameAction(ChatListener chatListener) {
    }

    public final void run() {
        GameCanvas.closeMenu();
    }
}
