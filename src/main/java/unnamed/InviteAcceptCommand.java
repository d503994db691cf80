/*
 * Accepts a board invitation: it closes the menu, shows the wait box and asks the server to join
 * that board of that room with the given password.
 */
package unnamed;

import selnoVo.GameCanvas;

final class InviteAcceptCommand implements Action {
    private final byte roomId;
    private final byte boardId;
    private final String password;

    InviteAcceptCommand(MessageHandler handler, byte roomId, byte boardId, String password) {
        this.roomId = roomId;
        this.boardId = boardId;
        this.password = password;
    }

    public final void run() {
        GameCanvas.closeMenu();
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().joinBoard(this.roomId, this.boardId, this.password);
    }
}
