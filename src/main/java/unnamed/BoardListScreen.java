/*
 * Lists the boards of one room and joins the chosen one. update moves the selection with
 * LobbyScreen.navigate and joins when LobbyScreen.fired is set; paint draws the rows that fit,
 * using LobbyScreen's row helpers. The board list and the current board are static, replaced by
 * setBoards and renamed by setBoardName. A locked board first opens the shared text dialog for a
 * password; joinWith then sends the join request with that password, or an empty one.
 */
package unnamed;

import selnoVo.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BoardListScreen extends UiPanel {
    /**
     * Shared by every instance and replaced whole by setBoards.
     */
    static Vector boards = new Vector();
    /**
     * Stays -1 until setBoardName is called.
     */
    static byte boardId = -1;
    static String boardName = "";
    public byte roomId;
    int selected;
    /**
     * Kept from join to joinWith, so the password callback knows which board to join.
     */
    private BoardInfo chosen;

    public BoardListScreen() {
        this.softKeyMiddle = new SoftKey("Vào bàn", new RoomRef(null, RoomRef.BOARD_JOIN));
        this.softKeyRight = new SoftKey("Trở về", new RoomRef(null, RoomRef.BOARD_BACK));
    }

    public static void setBoards(Vector list) {
        boards = list;
        // When the list shrinks under the selection, the selection resets to 0 rather than to the
        // last row: selected 5 with a new list of 3 becomes 0.
        if (GameCanvas.boardListScreen != null && GameCanvas.boardListScreen.selected >= list.size()) {
            GameCanvas.boardListScreen.selected = 0;
        }
    }

    // msg 76: the board the player is in
    public static void setBoardName(byte id, String name) {
        boardId = id;
        boardName = name;
        // Every entry with that id is renamed.
        for (int i = 0; i < boards.size(); i++) {
            BoardInfo board = (BoardInfo) boards.elementAt(i);
            if (board.id == id) {
                board.name = name;
            }
        }
    }

    final void join() {
        // Guards against an empty or shrunken list, which would otherwise throw on elementAt.
        if (this.selected >= boards.size()) {
            return;
        }
        this.chosen = (BoardInfo) boards.elementAt(this.selected);
        if (this.chosen.hasPassword) {
            GameCanvas.mainDialog.setup("Nhập mật khẩu bàn", new RoomRef(null, RoomRef.BOARD_PASSWORD), new RoomRef(null, RoomRef.CLOSE), 2);
            GameCanvas.activeDialog = GameCanvas.mainDialog;
        } else {
            this.joinWith("");
        }
    }

    /**
     * Needs chosen to have been set by join; closes the password dialog and shows the loading
     * overlay until the server answers.
     */
    final void joinWith(String password) {
        GameCanvas.activeDialog = null;
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().joinBoard(this.roomId, this.chosen.id, password);
    }

    public final void update() {
        super.update();
        this.selected = LobbyScreen.navigate(this.selected, boards.size(), UiPanel.pad + 4);
        if (LobbyScreen.fired) {
            this.join();
        }
    }

    public final void paint(Graphics g) {
        UiPanel.drawBackground(g);
        TextFonts.titleFont.drawString(g, LobbyScreen.roomName(this.roomId), GameCanvas.screenWidth / 2, 3, 3);
        int top = UiPanel.pad + 4;
        int first = LobbyScreen.firstRow(this.selected, boards.size(), top);
        int y = top;
        // Rows start at the first row that keeps the selection visible, and drawing stops when the
        // next row would pass the bottom of the list area.
        for (int i = first; i < boards.size() && y + LobbyScreen.ROW <= top + LobbyScreen.listHeight(top); i++, y += LobbyScreen.ROW) {
            BoardInfo board = (BoardInfo) boards.elementAt(i);
            LobbyScreen.drawRow(g, y, i == this.selected);
            StringBuffer text = new StringBuffer().append(board.id).append(". ").append(board.name);
            if (board.hasPassword) {
                text.append(" [khóa]");
            }
            TextFonts.smallFont.drawString(g, text.toString(), 6, y + 3, 0);
            text = new StringBuffer().append(board.playerCount).append('/').append(board.maxPlayers)
                    .append(" ").append(board.money).append(" xu M").append(board.mode);
            TextFonts.smallFont.drawString(g, text.toString(), GameCanvas.screenWidth - 6, y + 3, 1);
        }
        super.paint(g);
    }
}
