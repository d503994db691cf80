/*
 * Declining an invitation only closes the menu; nothing is sent to the server.
 */
package unnamed;

import selnoVo.GameCanvas;

final class InviteDeclineCommand implements Action {
    InviteDeclineCommand(MessageHandler handler) {
    }

    public final void run() {
        GameCanvas.closeMenu();
    }
}
