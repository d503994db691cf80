/*
 * Each instance runs one command. The lobby and board list cases go to the shared screens on
 * GameCanvas, and BOARD_BACK requests the room list again. BOARD_PASSWORD joins with the text
 * typed in the main dialog. Any other code is passed on to room.command, so room must be set for
 * those codes.
 */
package unnamed;

import selnoVo.GameCanvas;

// One command of the lobby, board list or room screens; `room` is null for the first two.
final class RoomRef implements Action {
    static final int LOBBY_JOIN = 0;
    static final int LOBBY_BACK = 1;
    static final int BOARD_JOIN = 2;
    static final int BOARD_BACK = 3;
    static final int BOARD_PASSWORD = 4;
    static final int CLOSE = 5;
    static final int BET = 6;
    static final int BET_OK = 7;
    static final int MAP = 8;
    static final int KICK = 9;
    static final int KICK_OK = 10;
    static final int TEAM = 11;
    static final int ITEMS = 12;
    static final int LEAVE = 13;
    /**
     * Read only by the default case.
     */
    Room room;
    private int command;

    RoomRef(Room room, int command) {
        this.room = room;
        this.command = command;
    }

    public final void run() {
        switch (this.command) {
            case LOBBY_JOIN:
                GameCanvas.lobbyScreen.join();
                return;
            case LOBBY_BACK:
                GameCanvas.mainPanel.show();
                return;
            case BOARD_JOIN:
                GameCanvas.boardListScreen.join();
                return;
            // Going back from the board list asks the server for the rooms again instead of
            // showing a kept screen.
            case BOARD_BACK:
                GameCanvas.showLoading(Strings.pleaseWait());
                NetworkClient.getInstance().requestRooms();
                return;
            case BOARD_PASSWORD:
                GameCanvas.boardListScreen.joinWith(GameCanvas.mainDialog.panel.getText());
                return;
            case CLOSE:
                GameCanvas.closeMenu();
                return;
            default:
                this.room.command(this.command);
        }
    }
}
