package unnamed;

import static unnamed.Game.press;
import static unnamed.Game.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

/** From the main panel: rooms, boards, the room's commands, invitations and battle items (stand-in's Bàn 2 is another player's). */
public class LobbyRoomTest {
    @Before
    public void mainPanel() throws Exception {
        Game.loggedIn();
    }

    /** Out of a board (the stand-in answers with the board list, which the room ignores), then back on the main panel. */
    @After
    public void back() throws Exception {
        GameCanvas.refresh();
        if (GameCanvas.currentScreen == GameCanvas.roomScreen || GameCanvas.currentScreen == GameCanvas.gameScreen) {
            GameCanvas.mainPanel.show();
            NetworkClient.getInstance().leaveBoard();
            screen("the board list", () -> GameCanvas.boardListScreen);
        }
        idle();
        GameCanvas.refresh();
        GameCanvas.mainPanel.show();
    }

    /** No "please wait" left: the screen takes keys again. */
    private static void idle() throws Exception {
        final Field loading = GameCanvas.class.getDeclaredField("loadingText");
        loading.setAccessible(true);
        // loadingText is null once no "please wait" box remains.
        Game.waitFor("the server's answer", () -> loading.get(null) == null);
    }

    /** A key as the canvas turns it into a game key (5 fire, 2/8 up/down, 12/13 soft keys), taken by the next frame;
     *  returns once that frame is over (what the key runs may clear the keys). */

    /** Waits for the screen (made by the message that shows it) and the end of its "please wait". */
    private static void screen(String what, final Callable<UiPanel> screen) throws Exception {
        // The screen object is created by the message that shows it, so it can be null until then.
        Game.waitFor(what, () -> screen.call() != null && GameCanvas.currentScreen == screen.call());
        idle();
    }

    private static void dialog(final String text) throws Exception {
        Game.waitFor("the dialog '" + text + "'", () -> dialogText().contains(text));
    }

    /** Main panel: play, then the first room. */
    private static void toBoardList() throws Exception {
        ((Screen) GameCanvas.mainPanel).selected = 0;
        press(5);
        screen("the room list", () -> GameCanvas.lobbyScreen);
        // Room 0 is selected directly, without key presses.
        GameCanvas.lobbyScreen.selected = 0;
        press(5);
        screen("the board list", () -> GameCanvas.boardListScreen);
    }

    private static RoomScreen join(int board) throws Exception {
        toBoardList();
        GameCanvas.boardListScreen.selected = board;
        press(5);
        screen("the room", () -> GameCanvas.roomScreen);
        return GameCanvas.roomScreen;
    }

    private static PlayerData seat(int id) {
        // This returns null when the id has no seat in the room.
        return GameCanvas.roomScreen.find(id);
    }

    private static void menu(int entry) throws Exception {
        // The left soft key opens the menu; then down is pressed entry times and fire chooses.
        press(12);
        for (int i = 0; i < entry; i++) {
            press(8);
        }
        press(5);
    }

    @Test
    public void roomListBoardListAndJoinShowTheStandInsPlayers() throws Exception {
        toBoardList();
        assertEquals(4, GameCanvas.lobbyScreen.rooms.size());
        assertEquals("Phòng tập", LobbyScreen.roomName(0));
        assertEquals(0, GameCanvas.boardListScreen.roomId);
        assertEquals(4, BoardListScreen.boards.size());
        assertTrue(((BoardInfo) BoardListScreen.boards.elementAt(2)).hasPassword);
        GameCanvas.boardListScreen.selected = 3;
        press(5);
        screen("the room", () -> GameCanvas.roomScreen);
        RoomScreen room = GameCanvas.roomScreen;
        // Another player joins after this one and becomes ready, so the test waits for both.
        Game.waitFor("Cu Tèo walking in, ready", () -> seat(2003) != null && seat(2003).ready);
        assertEquals("Bàn 4", BoardListScreen.boardName);
        assertTrue(room.isOwner());
        assertEquals("Sóc Nâu", seat(2004).name);
        assertEquals(9, seat(2003).level);
        assertEquals(4000, room.bet);
        assertEquals("Bắt đầu", room.softKeyMiddle.label);
    }

    @Test
    public void passwordBoardRefusesAWrongPassword() throws Exception {
        toBoardList();
        GameCanvas.boardListScreen.selected = 2;
        press(5);
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        Game.type(GameCanvas.mainDialog.panel, "999");
        press(13);
        dialog("Sai mật khẩu bàn.");
        assertSame(GameCanvas.boardListScreen, GameCanvas.currentScreen);
        // The first fire closes the refusal, and the second opens the password prompt again.
        press(5);
        press(5);
        Game.type(GameCanvas.mainDialog.panel, "1234");
        press(13);
        screen("the room", () -> GameCanvas.roomScreen);
        assertEquals("Bàn 3", BoardListScreen.boardName);
    }

    @Test
    public void readyAndBetChangeTheRoom() throws Exception {
        // Board index 1 belongs to another player, so this one joins as a guest.
        RoomScreen room = join(1); // a guest there
        final PlayerData me = seat(TerrainMidlet.player.id);
        assertFalse(room.isOwner());
        assertEquals("Sẵn sàng", room.softKeyMiddle.label);
        press(5);
        Game.waitFor("ready", () -> me.ready);
        assertEquals("Hủy", room.softKeyMiddle.label);
        press(5);
        Game.waitFor("not ready", () -> !me.ready);
        // The right soft key asks to leave, and fire confirms.
        press(13);
        press(5);
        screen("the board list", () -> GameCanvas.boardListScreen);
        GameCanvas.mainPanel.show();
        // Board 0 is empty, so joining makes this player its owner and lets the bet be set.
        room = join(0);
        assertTrue(room.isOwner());
        menu(0);
        Game.type(GameCanvas.mainDialog.panel, "5000");
        press(13);
        final RoomScreen owned = room;
        Game.waitFor("the bet", () -> owned.bet == 5000);
    }

    @Test
    public void leaveReturnsToTheBoardList() throws Exception {
        join(0);
        press(13);
        dialog("Bạn muốn rời bàn?");
        press(5);
        screen("the board list", () -> GameCanvas.boardListScreen);
        Game.waitFor("the boards", () -> BoardListScreen.boards.size() == 4 && GameCanvas.activeDialog == null);
        press(5); // the list still answers the keys
        screen("the room", () -> GameCanvas.roomScreen);
    }

    @Test
    public void invitationAcceptedJoinsTheBoardAndTheRoomInvites() throws Exception {
        NetworkClient.getInstance().chatPrivate(2001, "moi"); // the stand-in's players answer it with an invitation
        dialog("Tí Mèo mời bạn vào Bàn 1");
        press(5);
        screen("the room", () -> GameCanvas.roomScreen);
        assertEquals(0, BoardListScreen.boardId);
        assertNotNull(seat(2001));
        menu(5); // Mời bạn: the players to invite
        Game.waitFor("the invite list", () -> GameCanvas.menu.visible);
        press(5);
        dialog("Đã gửi lời mời tới Bé Na.");
        Game.waitFor("Bé Na seated", () -> seat(2002) != null && seat(2002).ready);
    }

    @Test
    public void battleItemsGoWithTheStart() throws Exception {
        final RoomScreen room = join(0);
        // The count is taken before, since starting a battle uses one of the chosen item.
        int count = ItemManager.getSlot(12).count;
        menu(4); // Vật phẩm
        assertTrue(room.itemMode);
        room.itemCursor = 12;
        press(5);
        assertEquals(12, room.selectedItems[4]);
        press(13);
        assertFalse(room.itemMode);
        press(5); // Bắt đầu
        screen("the battle", () -> GameCanvas.gameScreen);
        assertEquals(count - 1, ItemManager.getSlot(12).count);
    }

    /** msg 11 (a kick) as the server pushes it: another player's seat empties; kicked oneself, back to the boards. */
    @Test
    public void kickFreesTheSeatOrSendsThePlayerBackToTheBoards() throws Exception {
        join(0);
        kick(2001);
        assertNull(seat(2001));
        assertSame(GameCanvas.roomScreen, GameCanvas.currentScreen);
        kick(TerrainMidlet.player.id);
        assertSame(GameCanvas.boardListScreen, GameCanvas.currentScreen);
        dialog("Bạn đã bị chủ bàn đuổi ra.");
    }

    private static void kick(int id) throws Exception {
        // msg 11 carries a short, here 0, followed by the player's int id.
        Game.receive(11, (short) 0, id);
    }

    /** msg 14: a player leaves and another becomes the owner; the old owner is no longer ready. */
    @Test
    public void newOwnerTakesTheReadyMarkFromTheOldOne() throws Exception {
        RoomScreen room = join(0);
        // After msg 14 with ids 2002 and 2001, 2001 is ready and this player no longer owns the
        // board.
        Game.receive(14, 2002, 2001);
        assertFalse(room.isOwner());
        assertTrue(seat(2001).ready);
        assertFalse(seat(TerrainMidlet.player.id).ready);
        assertEquals("Sẵn sàng", room.softKeyMiddle.label);
    }
}
