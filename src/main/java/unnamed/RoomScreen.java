/*
 * Holds one board's seat list, owner, bet, countdown and the local player's chosen battle items,
 * and draws either the seats or the 16 item slots. Server messages feed it through setBoard,
 * addPlayer, removePlayer, setOwner, setReady and onKick, and each change of owner, ready state or
 * item mode rebuilds the soft keys in updateReady, whose keys hand commands to the owned Room.
 * Seats are not removed but replaced by placeholders with id -1, so seat indexes stay stable. The
 * map tables and the current map, room and mode are static and shared with Room.nextMap.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomScreen extends UiPanel {
    /**
     * bossMapIds and bossMapModes are parallel arrays: entry i of one belongs with entry i of the
     * other.
     */
    public static byte[] bossMapIds;
    public static byte[] bossMapModes;
    public static byte[] iconData;
    static Image[] mapIcons;
    public static byte mapId;
    public static byte roomId;
    public static byte roomMode;
    public Vector players = new Vector();
    public Vector extraPlayers = new Vector();
    /**
     * Eight places, each -1 when empty. Places 0-3 take ordinary item slots and places 4-7 take
     * slots 12-15, as toggleItem assigns them.
     */
    public byte[] selectedItems = new byte[8];
    public int waitTime;
    boolean itemMode;
    private int ownerId = -1;
    int bet;
    private int cursor;
    int itemCursor;
    private long lastSecond;
    /**
     * Holds, as Integer objects, the ids of players who left during battle; their seats are
     * emptied by resetState.
     */
    private Vector leavers = new Vector();
    private final Room room = new Room(this);

    public RoomScreen() {
        this.reset();
    }

    // iconData: u8 count, then per map u16 length + PNG (length 0 = no icon)
    public static void loadIcons() {
        try {
            // mapIcons is assigned before the loop, so a failure partway leaves the later icons
            // null, and a zero-length entry also stays null; paint skips null icons.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(iconData));
            Image[] icons = new Image[in.readUnsignedByte()];
            mapIcons = icons;
            for (int i = 0; i < icons.length; i++) {
                byte[] png = new byte[in.readUnsignedShort()];
                in.readFully(png);
                if (png.length > 0) {
                    icons[i] = Image.createImage(png, 0, png.length);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void reset() {
        // players is replaced rather than cleared, so a Vector handed in earlier through setBoard
        // is left untouched.
        this.players = new Vector();
        this.extraPlayers.removeAllElements();
        this.leavers.removeAllElements();
        for (int i = 0; i < 8; i++) {
            this.selectedItems[i] = -1;
        }
        this.ownerId = -1;
        this.bet = 0;
        this.waitTime = 0;
        this.itemMode = false;
    }

    // after a battle or a map change: seats of players who left are freed, nobody but the owner is ready
    public final void resetState() {
        for (int i = 0; i < this.players.size(); i++) {
            PlayerData player = (PlayerData) this.players.elementAt(i);
            // contains compares Integer values with equals, so a player is matched by id.
            if (this.leavers.contains(new Integer(player.id))) {
                this.players.setElementAt(emptySeat(), i);
            } else {
                player.ready = player.id == this.ownerId;
            }
        }
        this.leavers.removeAllElements();
        // A chosen item whose stock has run out is dropped, so it is not carried into the next
        // battle.
        for (int i = 0; i < 8; i++) {
            if (this.selectedItems[i] >= 0 && ItemManager.getSlot(this.selectedItems[i]).count <= 0) {
                this.selectedItems[i] = -1;
            }
        }
        this.itemMode = false;
        this.updateReady();
    }

    public final void setBoard(int ownerId, int money, Vector players) {
        this.ownerId = ownerId;
        this.bet = money;
        this.players = players;
        this.leavers.removeAllElements();
        this.cursor = 0;
        this.itemMode = false;
    }

    private static PlayerData emptySeat() {
        PlayerData player = new PlayerData();
        player.id = -1;
        player.name = "";
        return player;
    }

    public final void addPlayer(byte seat, PlayerData player) {
        // Pads the list with empty seats up to the index. Example: with 1 seat and seat 3, three
        // placeholders are added (indexes 1-3), then index 3 is overwritten.
        while (this.players.size() <= seat) {
            this.players.addElement(emptySeat());
        }
        this.players.setElementAt(player, seat);
    }

    // in battle the seat stays (msg 14 still looks the player up) until resetState
    public final void removePlayer(int id) {
        // While the battle screen is showing, the id is only recorded.
        if (GameCanvas.gameScreen != null && GameCanvas.currentScreen == GameCanvas.gameScreen) {
            this.leavers.addElement(new Integer(id));
            return;
        }
        for (int i = 0; i < this.players.size(); i++) {
            // There is no break, so every seat with that id is freed.
            if (((PlayerData) this.players.elementAt(i)).id == id) {
                this.players.setElementAt(emptySeat(), i);
            }
        }
    }

    public final void setOwner(int id) {
        // The old owner loses the ready flag and the new owner gains it, so the owner always shows
        // as ready.
        PlayerData previous = this.find(this.ownerId);
        if (previous != null) {
            previous.ready = false;
        }
        this.ownerId = id;
        PlayerData owner = this.find(id);
        if (owner != null) {
            owner.ready = true;
        }
        this.updateReady();
    }

    public final void setBet(int bet) {
        this.bet = bet;
    }

    // msg 16 through ChatListener.setReady
    public final void setReady(int id, boolean ready) {
        PlayerData player = this.find(id);
        if (player != null) {
            player.ready = ready;
        }
        this.updateReady();
    }

    // msg 11 through ChatListener.onKick
    public final void onKick(int id) {
        // When another player is kicked, that seat is freed, or only recorded if a battle is
        // running.
        if (id != TerrainMidlet.player.id) {
            this.removePlayer(id);
            return;
        }
        // off the room (msg 7 does not replace it), as Room.leaveRoom
        (GameCanvas.boardListScreen != null ? GameCanvas.boardListScreen : GameCanvas.mainPanel).show();
        GameCanvas.showDialog("Bạn đã bị chủ bàn đuổi ra.");
        NetworkClient.getInstance().joinRoom(roomId);
    }

    /**
     * Linear search that returns the first match; an id of -1 matches the first empty seat.
     */
    final PlayerData find(int id) {
        for (int i = 0; i < this.players.size(); i++) {
            PlayerData player = (PlayerData) this.players.elementAt(i);
            if (player.id == id) {
                return player;
            }
        }
        return null;
    }

    final boolean isOwner() {
        return this.ownerId == TerrainMidlet.player.id;
    }

    /**
     * Returns null when the cursor is past the end of the list or on an empty seat.
     */
    final PlayerData selectedPlayer() {
        if (this.cursor >= this.players.size()) {
            return null;
        }
        PlayerData player = (PlayerData) this.players.elementAt(this.cursor);
        return player.id == -1 ? null : player;
    }

    // soft keys for the current state: items mode, owner (start) or player (ready)
    public final void updateReady() {
        if (this.itemMode) {
            this.softKeyLeft = null;
            this.softKeyMiddle = null;
            this.softKeyRight = new SoftKey("Xong", new RoomRef(this.room, RoomRef.ITEMS));
            return;
        }
        PlayerData me = this.find(TerrainMidlet.player.id);
        // The owner sees start, a ready player sees cancel, and anyone else sees ready; a player
        // missing from the list counts as not ready.
        String label = this.isOwner() ? "Bắt đầu" : me != null && me.ready ? "Hủy" : "Sẵn sàng";
        this.softKeyLeft = new SoftKey("Menu", new RoomMenuAction(this.room));
        this.softKeyMiddle = new SoftKey(label, new EndTurnAction(this.room.ref));
        this.softKeyRight = new SoftKey("Rời bàn", new RoomRef(this.room, RoomRef.LEAVE));
    }

    // battle items: slots 12-15 have fixed places 4-7 (msg 20 spends them), other slots take a free place of 0-3
    private void toggleItem(int slot) {
        // Example: slot 13 gives from = to = 5, so only place 5 is checked, while slot 2 checks
        // places 0-3. If the slot is already chosen, its place is freed. Otherwise the first free
        // place takes it, but only when stock is above zero; if all places are full, nothing
        // happens.
        int from = slot >= 12 ? slot - 8 : 0;
        int to = slot >= 12 ? from : 3;
        int free = -1;
        for (int i = from; i <= to; i++) {
            if (this.selectedItems[i] == slot) {
                this.selectedItems[i] = -1;
                return;
            }
            if (this.selectedItems[i] < 0 && free < 0) {
                free = i;
            }
        }
        if (free >= 0 && ItemManager.getSlot(slot).count > 0) {
            this.selectedItems[free] = (byte) slot;
        }
    }

    private boolean isSelected(int slot) {
        for (int i = 0; i < 8; i++) {
            if (this.selectedItems[i] == slot) {
                return true;
            }
        }
        return false;
    }

    public final void update() {
        // This is the same list top that paint uses, so cursor rows line up with the drawn rows.
        int top = UiPanel.pad + 24;
        // items mode: fire toggles the item, "Xong" ends the mode
        if (this.itemMode) {
            // In item mode the cursor ranges over the 16 item slots, and fire toggles the slot
            // under it.
            this.itemCursor = LobbyScreen.navigate(this.itemCursor, 16, top);
            if (LobbyScreen.fired) {
                this.toggleItem(this.itemCursor);
            }
        }
        super.update();
        // itemMode is read again after super.update, so the seat cursor moves only when item mode
        // is off at that point.
        if (!this.itemMode) {
            this.cursor = LobbyScreen.navigate(this.cursor, this.players.size(), top);
        }
    }

    public final void tick() {
        super.tick();
        long now = System.currentTimeMillis();
        // A tick that comes a second or more after the last stamp takes one off the countdown.
        // Since lastSecond starts at 0, the first tick already counts down.
        if (now - this.lastSecond >= 1000L) {
            this.lastSecond = now;
            if (this.waitTime > 0) {
                this.waitTime--;
            }
        }
    }

    public final void paint(Graphics g) {
        int width = GameCanvas.screenWidth;
        UiPanel.drawBackground(g);
        TextFonts.titleFont.drawString(g, BoardListScreen.boardId + ". " + BoardListScreen.boardName, width / 2, 3, 3);
        StringBuffer info = new StringBuffer("Cược ").append(this.bet).append(" xu - Bản đồ ").append(mapId);
        if (this.waitTime > 0) {
            info.append(" - Chờ ").append(this.waitTime);
        }
        TextFonts.smallFont.drawString(g, info.toString(), 6, UiPanel.pad + 3, 0);
        // The icon is clipped to a 40x22 box at the top right, and then the clip is restored to
        // the full screen.
        if (mapIcons != null && mapId >= 0 && mapId < mapIcons.length && mapIcons[mapId] != null) {
            g.setClip(width - 44, UiPanel.pad, 40, 22);
            g.drawImage(mapIcons[mapId], width - 44, UiPanel.pad, 0);
            g.setClip(0, 0, width, GameCanvas.screenHeight);
        }
        int top = UiPanel.pad + 24;
        int count = this.itemMode ? 16 : this.players.size();
        int selected = this.itemMode ? this.itemCursor : this.cursor;
        // firstRow chooses the first visible row so that the selected one can be seen; rows are
        // drawn until the next one would pass the list height.
        int first = LobbyScreen.firstRow(selected, count, top);
        int y = top;
        for (int i = first; i < count && y + LobbyScreen.ROW <= top + LobbyScreen.listHeight(top); i++, y += LobbyScreen.ROW) {
            LobbyScreen.drawRow(g, y, i == selected);
            StringBuffer text = new StringBuffer();
            if (this.itemMode) {
                // Each item row shows the slot name and its stock, with a mark when the slot is
                // among the chosen items.
                text.append(InventorySlot.names[i]).append(" x").append(ItemManager.getSlot(i).count);
                if (this.isSelected(i)) {
                    text.append(" [mang theo]");
                }
            } else {
                PlayerData player = (PlayerData) this.players.elementAt(i);
                if (player.id == -1) {
                    text.append("- Trống -");
                } else {
                    text.append(player.name).append(" Lv").append(player.level).append(" Súng ").append(player.gun);
                    if (player.id == this.ownerId) {
                        text.append(" [Chủ bàn]");
                    } else if (player.ready) {
                        text.append(" [Sẵn sàng]");
                    }
                }
            }
            TextFonts.smallFont.drawString(g, text.toString(), 6, y + 3, 0);
        }
        super.paint(g);
    }
}
