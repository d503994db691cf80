/*
 * Lists the lobby rooms, each with a status square, its name and its player count, and joins the
 * highlighted room. The static helpers hold list input and scrolling for 22-pixel rows. navigate
 * returns the new selection and sets fired when the selected row was confirmed, which update turns
 * into a join request. The soft keys go through RoomRef, whose LOBBY_JOIN case calls join and
 * whose LOBBY_BACK case shows the main panel.
 */
package unnamed;

import selnoVo.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LobbyScreen extends UiPanel {
    public static String[] roomNames;
    static final int ROW = 22;
    /**
     * Set only by the last navigate call and read right after it.
     */
    static boolean fired;
    Vector rooms = new Vector();
    int selected;

    public LobbyScreen() {
        this.softKeyMiddle = new SoftKey("Chọn", new RoomRef(null, RoomRef.LOBBY_JOIN));
        this.softKeyRight = new SoftKey("Trở về", new RoomRef(null, RoomRef.LOBBY_BACK));
    }

    public final void setRooms(Vector rooms) {
        this.rooms = rooms;
        // The selection is kept if the new list is long enough; otherwise it goes back to the
        // first room.
        if (this.selected >= rooms.size()) {
            this.selected = 0;
        }
    }

    /**
     * Falls back to a one-based label when no name table is loaded or the id lies outside it: id 0
     * gives Phòng 1.
     */
    static String roomName(int id) {
        if (roomNames != null && id >= 0 && id < roomNames.length) {
            return roomNames[id];
        }
        return "Phòng " + (id + 1);
    }

    final void join() {
        if (this.selected < this.rooms.size()) {
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().joinRoom(((RoomInfo) this.rooms.elementAt(this.selected)).id);
        }
    }

    // Shared list input: keys 2/8 move, 5 or a tap on the selected row sets `fired`.
    static int navigate(int selected, int count, int top) {
        // Cleared on every call, so a confirm from an earlier frame is never seen twice.
        fired = false;
        // An empty list selects 0 and ignores all input.
        if (count < 1) {
            return 0;
        }
        if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            selected = (selected + 1) % count;
        } else if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            selected = (selected + count - 1) % count;
        } else if (GameCanvas.keyPressed[5]) {
            GameCanvas.keyPressed[5] = false;
            fired = true;
        } else if (GameCanvas.pointerReleased && GameCanvas.pointerPressY >= top) {
            int row = (GameCanvas.pointerPressY - top) / ROW + firstRow(selected, count, top);
            if (row < count && GameCanvas.isPointerIn(0, top, GameCanvas.screenWidth, listHeight(top))) {
                fired = row == selected;
                selected = row;
            }
        }
        return selected;
    }

    static int listHeight(int top) {
        return GameCanvas.screenHeight - top - UiPanel.barHeight;
    }

    /**
     * Scrolls only downward: once the selection passes the first screenful, it stays on the last
     * visible line; e.g. with 5 visible rows, selected 7 gives first row 3.
     */
    static int firstRow(int selected, int count, int top) {
        int visible = listHeight(top) / ROW;
        int first = selected - visible + 1;
        return first < 0 ? 0 : first;
    }

    static void drawRow(Graphics g, int y, boolean selected) {
        g.setColor(selected ? 16765440 : 3355443);
        g.fillRect(2, y, GameCanvas.screenWidth - 4, ROW - 2);
    }

    public final void update() {
        super.update();
        this.selected = navigate(this.selected, this.rooms.size(), UiPanel.pad + 4);
        if (fired) {
            this.join();
        }
    }

    public final void paint(Graphics g) {
        UiPanel.drawBackground(g);
        TextFonts.titleFont.drawString(g, "CHỌN PHÒNG", GameCanvas.screenWidth / 2, 3, 3);
        int top = UiPanel.pad + 4;
        int first = firstRow(this.selected, this.rooms.size(), top);
        int y = top;
        // Stops at the last room, or when the next row would run past the list area.
        for (int i = first; i < this.rooms.size() && y + ROW <= top + listHeight(top); i++, y += ROW) {
            RoomInfo room = (RoomInfo) this.rooms.elementAt(i);
            drawRow(g, y, i == this.selected);
            // Status 0 is drawn green, 1 yellow, and any other value red.
            g.setColor(room.status == 0 ? 65280 : room.status == 1 ? 16776960 : 16711680);
            g.fillRect(6, y + 6, 8, 8);
            TextFonts.smallFont.drawString(g, roomName(room.id), 20, y + 3, 0);
            TextFonts.smallFont.drawString(g, room.playerCount + " người", GameCanvas.screenWidth - 6, y + 3, 1);
        }
        super.paint(g);
    }
}
