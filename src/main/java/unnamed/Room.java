/*
 * Carries out the waiting-room commands of one RoomScreen. openMenu builds soft keys that wrap
 * this Room in RoomRef command codes, and pressing them calls back into command(). There a code
 * either opens a dialog whose confirm key returns with a follow-up code (BET then BET_OK, KICK
 * then KICK_OK) or sends a request through NetworkClient. Map choice reads RoomScreen's static map
 * tables and its current map and mode.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;
import java.util.Vector;

// The commands of the waiting room (RoomScreen).
final class Room {
    final RoomScreen screen;
    final RoomRef ref;

    Room(RoomScreen screen) {
        this.screen = screen;
        // The code -1 matches no case in command(), so ref serves only as a handle for the actions
        // that take a RoomRef.
        this.ref = new RoomRef(this, -1);
    }

    // the command menu (RoomMenuAction)
    final void openMenu() {
        Vector keys = new Vector();
        // Betting, changing the map and kicking are offered only to the owner; command() itself
        // does not check who the owner is.
        if (this.screen.isOwner()) {
            keys.addElement(new SoftKey("Đặt cược", new RoomRef(this, RoomRef.BET)));
            keys.addElement(new SoftKey("Đổi bản đồ", new RoomRef(this, RoomRef.MAP)));
            keys.addElement(new SoftKey("Đuổi", new RoomRef(this, RoomRef.KICK)));
        }
        keys.addElement(new SoftKey("Đổi đội", new RoomRef(this, RoomRef.TEAM)));
        keys.addElement(new SoftKey("Vật phẩm", new RoomRef(this, RoomRef.ITEMS)));
        keys.addElement(new SoftKey("Mời bạn", new ShowStatsAction(this.ref)));
        keys.addElement(ChatListener.chatKey("Chat", 0));
        keys.addElement(ChatListener.chatKey("Chat đội", -1));
        keys.addElement(new SoftKey("Rời bàn", new RoomRef(this, RoomRef.LEAVE)));
        GameCanvas.menu.open(keys, 0);
    }

    // dismisses the room's dialog (EndAction)
    final void close() {
        GameCanvas.closeMenu();
    }

    // ready / not ready, or start for the owner (EndTurnAction)
    final void readyOrStart() {
        // While the screen's countdown is still running, the middle key does nothing.
        if (this.screen.waitTime > 0) {
            return;
        }
        PlayerData me = this.screen.find(TerrainMidlet.player.id);
        // The owner sends start, and any other player flips their own ready flag. If the local
        // player is not found in the seat list, nothing is sent.
        if (this.screen.isOwner()) {
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().startGame();
        } else if (me != null) {
            NetworkClient.getInstance().sendReady(!me.ready);
        }
    }

    // leaves the board; the server answers with the board list (LeaveRoomAction)
    static void leaveRoom(Room room) {
        room.close();
        if (GameCanvas.boardListScreen != null) {
            GameCanvas.boardListScreen.show();
        } else {
            GameCanvas.mainPanel.show();
        }
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().leaveBoard();
    }

    // asks for the players to invite: msg 78 list (ShowStatsAction)
    static void askInviteList(Room room) {
        Team team = new Team();
        team.phase = 3;
        new ResultAction(team).run();
    }

    final void command(int command) {
        switch (command) {
            case RoomRef.BET:
                GameCanvas.mainDialog.setup("Nhập tiền cược", new RoomRef(this, RoomRef.BET_OK), new EndAction(this), 1);
                GameCanvas.activeDialog = GameCanvas.mainDialog;
                return;
            case RoomRef.BET_OK:
                try {
                    // The dialog text is trimmed and parsed, so a blank or non-numeric entry shows
                    // an error message instead of sending a bet.
                    int bet = Integer.parseInt(GameCanvas.mainDialog.panel.getText().trim());
                    this.close();
                    NetworkClient.getInstance().sendBet(bet);
                } catch (NumberFormatException e) {
                    GameCanvas.showDialog("Số tiền không hợp lệ");
                }
                return;
            case RoomRef.MAP:
                NetworkClient.getInstance().sendMap(nextMap());
                return;
            case RoomRef.KICK:
            case RoomRef.KICK_OK: {
                PlayerData player = this.screen.selectedPlayer();
                // KICK_OK reads the cursor again at confirm time, so it kicks whoever is selected
                // then. An empty seat or the player's own seat makes both steps a no-op.
                if (player == null || player.id == TerrainMidlet.player.id) {
                    return;
                }
                if (command == RoomRef.KICK) {
                    GameCanvas.showDialog("Đuổi " + player.name + "?", new RoomRef(this, RoomRef.KICK_OK), new EndAction(this));
                } else {
                    this.close();
                    NetworkClient.getInstance().kick(player.id);
                }
                return;
            }
            case RoomRef.TEAM:
                NetworkClient.getInstance().changeTeam();
                return;
            case RoomRef.ITEMS:
                this.screen.itemMode = !this.screen.itemMode;
                this.screen.updateReady();
                return;
            case RoomRef.LEAVE:
                GameCanvas.showDialog("Bạn muốn rời bàn?", new LeaveRoomAction(this.ref), new EndAction(this));
                return;
        }
    }

    /**
     * Returns the mode paired with a boss map id, or -1 when the id is not a boss map or the
     * tables are unset.
     */
    private static int bossMode(int id) {
        for (int i = 0; RoomScreen.bossMapIds != null && i < RoomScreen.bossMapIds.length; i++) {
            if (RoomScreen.bossMapIds[i] == id) {
                return RoomScreen.bossMapModes[i];
            }
        }
        return -1;
    }

    // the next map the room's mode allows: its boss maps in a boss mode, else the ordinary maps
    private static byte nextMap() {
        // want stays -1, meaning ordinary maps only, unless the room mode equals some boss mode;
        // in that case only boss maps of that mode qualify.
        int want = -1;
        for (int i = 0; RoomScreen.bossMapModes != null && i < RoomScreen.bossMapModes.length; i++) {
            if (RoomScreen.bossMapModes[i] == RoomScreen.roomMode) {
                want = RoomScreen.roomMode;
            }
        }
        int count = RoomScreen.mapIcons == null ? 0 : RoomScreen.mapIcons.length;
        // Example with 5 icons and mapId 3: ids 4, 0, 1, 2 and then 3 are tried in that order, and
        // the first whose mode matches want wins. With no icons loaded (count 0) or no match, the
        // current map is sent again.
        for (int step = 1; step <= count; step++) {
            int id = (RoomScreen.mapId + step) % count;
            if (bossMode(id) == want) {
                return (byte) id;
            }
        }
        return RoomScreen.mapId;
    }
}
