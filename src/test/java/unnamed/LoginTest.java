/*
 * Drives the client from start-up through login against the local test server by pressing game
 * keys and polling the canvas's static state, not through callbacks. Many tests first log out
 * through the main panel, so the login screen is reached the way a player reaches it. The @After
 * step logs in again and shows the main panel, so each test can assume a connected session
 * whatever the one before left. The wire-level tests open their own socket and Session and encrypt
 * frames by hand with the chained key. They restore the shared player, port and tables in finally
 * blocks, since all tests share these statics.
 */
package unnamed;

import static unnamed.Game.press;
import static unnamed.Game.waitDialog;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.util.*;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;
import server.StandInServer;

/** Start, connection, login, register, login menu, data download, game tables, pause and lost link. */
public class LoginTest {
    /**
     * Runs after every test, whatever screen or connection state it left; loggedIn comes before
     * show because a test may end logged out or with its link dropped.
     */
    @After
    public void backToMainPanel() throws Exception {
        GameCanvas.refresh();
        Game.loggedIn();
        GameCanvas.mainPanel.show();
    }

    /**
     * Moves down until the entry with exactly this label is selected; a label not in the menu ends
     * in an exception from elementAt once the index passes the last item, not in a timeout.
     */
    private static void menuEntry(String label) throws Exception {
        press(12); // the login screen's menu
        for (int i = 0; !((SoftKey) GameCanvas.menu.items.elementAt(i)).label.equals(label); i++) {
            press(8);
        }
        press(5);
    }

    /** The main panel's last entry, "Đăng xuất": back on the login screen, not connected. */
    private static void logOut() throws Exception {
        Game.loggedIn();
        final Screen panel = (Screen) GameCanvas.mainPanel;
        panel.selected = 0;
        // Keys are ignored while the loading box is up, so one press can be lost; the poll keeps
        // setting the up key while the selection is still 0 and stops once it has wrapped from the
        // first entry to the last.
        Game.waitFor("the last entry (up from the first)", () -> { // the panel takes keys once the loading box is gone
            GameCanvas.keyPressed[2] |= panel.selected == 0;
            return panel.selected > 0;
        });
        press(5);
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
    }

    @Test
    public void goodPasswordLogsInToTheMainPanel() throws Exception {
        logOut();
        Game.login("player1", "123456");
        // Checking the name as well as the screen makes the wait last until the player data has
        // arrived, not just until the panel is shown.
        Game.waitFor("the main panel", () -> GameCanvas.currentScreen == GameCanvas.mainPanel && "player1".equals(TerrainMidlet.player.name));
        PlayerData me = TerrainMidlet.player; // msg 3, 87, 105
        // The four fields are joined into one string so a mismatch shows them all at once.
        assertEquals("1001 player1 50000 100", me.id + " " + me.name + " " + me.money + " " + me.gold);
        assertEquals("Chào mừng đến máy chủ thử.", GameInfo.serverNotice);
        Game.waitFor("the notice banner (msg 86)", () -> GameCanvas.popups.toString().contains("MessageBanner"));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        logOut();
        Game.login("player1", "654321");
        waitDialog("Sai tên đăng nhập hoặc mật khẩu.");
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
        assertFalse(NetworkClient.getInstance().loggedIn);
        // Closes the refusal so the @After login does not start behind an open dialog.
        press(5);
    }

    @Test
    public void registerComparesThePasswords() throws Exception {
        logOut();
        MainMenu menu = GameCanvas.loginScreen;
        press(13); // right soft key "Đăng ký": the register tab
        assertEquals(1, menu.tabIndex);
        // The time-based suffix gives each run a name an earlier run is unlikely to have
        // registered already.
        Game.type(menu.nameField, "new" + System.currentTimeMillis() % 100000);
        Game.type(menu.passwordField, "abc123");
        // The confirmation differs in its last character, so the first submit must end in the
        // mismatch message; the confirmation is then corrected and the second submit must succeed.
        Game.type(menu.confirmField, "abc124");
        press(5);
        waitDialog(Strings.mismatchMessage());
        press(5);
        Game.type(menu.confirmField, "abc123");
        press(5);
        waitDialog("Đăng ký thành công, mời đăng nhập.");
        press(5);
        press(13); // back to the login tab
        assertEquals(0, menu.tabIndex);
    }

    @Test
    public void forgottenPasswordAsksToSendAnSms() throws Exception {
        logOut();
        menuEntry("Quên mật khẩu");
        waitDialog("Gửi tin nhắn để hoàn tất yêu cầu?");
        press(13); // cancel
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void loginMenuShowsHelpAndClearsSavedData() throws Exception {
        logOut();
        menuEntry("Hướng dẫn");
        waitDialog(Strings.helpText());
        press(5);
        menuEntry("Xóa dữ liệu");
        waitDialog(Strings.confirmPrompt());
        press(5);
        waitDialog("Đã xóa dữ liệu.");
        // Both checks prove the clear reached the record store and the in-memory version, not only
        // the dialog.
        assertNull(GameCanvas.loadRecord("valuesdata2"));
        assertEquals(-1, GameCanvas.levelVersion);
        press(5);
    }

    @Test
    public void downloadSavesEveryStepAndEndsInDataLoaded() throws Exception {
        logOut();
        Formatter.reset();
        // With bigImages nulled, the wait below can tell a finished download from images left by
        // earlier tests.
        ItemTable.bigImages = null;
        Game.login("player1", "123456");
        Game.waitFor("the download", () -> ItemTable.bigImages != null && ItemTable.bigImages[9] != null
                && !LoadingScreen.downloading && GameCanvas.currentScreen == GameCanvas.mainPanel);
        assertEquals(99, LoadingScreen.progressTo); // image 9 of 10
        // A null record fails with its own name as the message.
        String[] saved = {"valuesversion2", "iconversion2", "playerVersion2", "equipVersion2", "levelCVersion2", "bigImage9"};
        for (int i = 0; i < saved.length; i++) {
            assertNotNull(saved[i], GameCanvas.loadRecord(saved[i]));
        }
    }

    @Test
    public void secondStartLoadsTheSavedDataFromTheRecordStore() throws Exception {
        Game.loggedIn();
        // The real record is kept so finally can put back both the record and the in-memory image
        // for the other tests.
        byte[] saved = GameCanvas.loadRecord("bigImage0");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        // A 3-pixel-wide image replaces the record: a width of 3 after the restart shows the image
        // came from the record store, not from a new download.
        GameCanvas.saveRecord("bigImage0", png.toByteArray()); // the server's is 240 wide
        try {
            Field canvas = TerrainMidlet.class.getDeclaredField("gameCanvas");
            canvas.setAccessible(true);
            ((GameCanvas) canvas.get(null)).shutdown(); // quit: the link is closed
            assertFalse(Session.getInstance().connected);
            canvas.set(null, null);
            new TerrainMidlet();
            // Checked before any login, so the 10 entries can only come from what is saved.
            assertEquals(10, ItemTable.bigImages.length);
            Game.login("player1", "123456");
            Game.waitFor("the main panel", () -> GameCanvas.currentScreen == GameCanvas.mainPanel && ItemTable.bigImages[9] != null);
            assertEquals(3, ItemTable.bigImages[0].getWidth());
        } finally {
            GameCanvas.saveRecord("bigImage0", saved);
            ItemTable.bigImages[0] = Image.createImage(saved, 0, saved.length);
        }
    }

    @Test
    public void gameTablesArriveAfterTheDownload() throws Exception {
        logOut();
        // Both tables are nulled so the wait proves they are sent again on this login.
        LobbyScreen.roomNames = null;
        Icons.itemData = null;
        Game.loggedIn();
        Game.waitFor("msg 64, 92, 88", () -> LobbyScreen.roomNames != null && Icons.itemData != null);
        // Values from several tables joined into one string, so a failure shows which of them
        // differs.
        assertEquals("30 64 24 9 5 36 Phòng tập", ActorManager.turnTime + " " + BulletPath.data.length + " " + GameActor.angleMin.length
                + " " + RoomScreen.bossMapIds[0] + " " + RoomScreen.bossMapModes[0] + " " + Icons.itemData.length + " " + LobbyScreen.roomNames[0]);
        // infoData begins with a string in DataOutputStream.writeUTF form: a two-byte length, then
        // modified UTF-8.
        assertEquals("Vàng", new DataInputStream(new ByteArrayInputStream(CharacterScreen.infoData)).readUTF());
    }

    @Test
    public void resumeAfterPauseAsksToGoOn() throws Exception {
        Game.loggedIn();
        // A resume with no pause before it must show no dialog; only a resume after a pause asks
        // to go on.
        MessageHandler.getInstance().resume();
        assertNull(GameCanvas.activeDialog);
        MessageHandler.getInstance().pause();
        MessageHandler.getInstance().resume();
        waitDialog("Trò chơi tạm dừng.");
        press(5);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void lostConnectionReturnsToTheLoginScreen() throws Exception {
        Game.loggedIn();
        // a link that ends within 0.5 s of opening counts as a failed connect (MessageReader)
        Game.waitFor("a link older than 0.5 s", () -> System.currentTimeMillis() - Session.getInstance().connectTime > 600);
        // The test server keeps its connections in a private list; closing each socket from the
        // server's side is how the link is lost here.
        Field conns = StandInServer.class.getDeclaredField("conns");
        conns.setAccessible(true);
        for (Object c : new ArrayList((List) conns.get(Game.server))) { // the server drops the link
            Field socket = c.getClass().getDeclaredField("socket");
            socket.setAccessible(true);
            ((Socket) socket.get(c)).close();
        }
        waitDialog("Mất kết nối với máy chủ.");
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
        assertFalse(NetworkClient.getInstance().loggedIn);
        press(5);
    }

    @Test
    public void unreachableServerSaysSo() throws Exception {
        logOut();
        // Binding port 0 takes a free port; closing it at once leaves a port nothing listens on,
        // so the login's connect is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        int port = TerrainMidlet.serverPort;
        TerrainMidlet.serverPort = closed.getLocalPort();
        try {
            Game.login("player1", "123456");
            waitDialog("Không thể kết nối tới máy chủ.");
            press(5);
        } finally {
            // The real port goes back even if the wait fails, or every later test would fail to
            // connect.
            TerrainMidlet.serverPort = port;
        }
    }

    // ---- rules

    /** The key is chained once; the cipher index runs on across packets; msg 90's size is an int (here > 64 KB). */
    @Test
    public void keyRunsOnAcrossPacketsAndCmd90HasAnIntSize() throws Exception {
        Game.start();
        // Its own listener and Session, apart from NetworkClient, so every byte on the wire is set
        // here.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Session session = new Session();
        session.handler = SceneManager.getInstance();
        PlayerData player = TerrainMidlet.player;
        TerrainMidlet.player = new PlayerData(); // msg 105 sets its money
        try {
            assertTrue(session.connect("127.0.0.1", listener.getLocalPort()));
            Socket peer = listener.accept();
            // The client's 3-byte hello is read and dropped before the key goes out.
            new DataInputStream(peer.getInputStream()).readFully(new byte[3]);
            OutputStream out = peer.getOutputStream();
            // Key frame: command -27, a two-byte size of 4, then the length byte 3 and the key
            // bytes 9, -1, 33.
            out.write(new byte[] {-27, 0, 4, 3, 9, -1, 33});
            // Each key byte XORed with the chained byte before it: 9, then 9 ^ -1 = -10, then -10
            // ^ 33 = -41.
            byte[] chained = {9, 9 ^ -1, 9 ^ -1 ^ 33};
            // 70006 is the command byte, the four-byte size and a 70001-byte body; the 11 bytes
            // after it are msg 105.
            byte[] bytes = new byte[70006 + 11]; // msg 90 step 0 (nothing to do) with 70000 bytes more, then msg 105
            bytes[0] = 90;
            // Big-endian size: 1 * 65536 + 0x11 * 256 + 0x71 = 65536 + 4352 + 113 = 70001, too big
            // for a short.
            bytes[2] = 1;
            bytes[3] = 0x11;
            bytes[4] = 0x71; // 70001
            // msg 105: a short size of 8, then money 0x10E1 = 4096 + 225 = 4321 and gold 9, both
            // ints.
            System.arraycopy(new byte[] {105, 0, 8, 0, 0, 0x10, (byte) 0xE1, 0, 0, 0, 9}, 0, bytes, 70006, 11);
            for (int i = 0; i < bytes.length; i++) {
                // The index runs across both messages, so msg 105 starts at key position 70006 % 3
                // = 1, not 0; it decodes only if the client's index runs on as well.
                bytes[i] ^= chained[i % chained.length];
            }
            out.write(bytes);
            out.flush();
            // Gold is the last field, so once it is 9 the whole message has been read.
            Game.waitFor("msg 105 after the big msg 90", () -> TerrainMidlet.player.gold == 9);
            assertEquals(4321, TerrainMidlet.player.money);
            Session.close(session); // first: the game is not told of this link's end
            peer.close();
        } finally {
            Session.close(session);
            listener.close();
            TerrainMidlet.player = player;
        }
    }

    /** Values (big image count), equipment (damages, templates) and levels (rank thresholds). */
    @Test
    public void parseDataReadsValuesEquipmentAndLevels() throws Exception {
        Game.loggedIn();
        Image[] images = ItemTable.bigImages;
        try {
            // A single byte, 4: the big image count, with bigImages resized to match.
            GameCanvas.parseData(new byte[] {4}, (byte) 0);
            assertEquals(4, GameCanvas.bigImageCount);
            assertEquals(4, ItemTable.bigImages.length);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.write(new byte[] {2, 0, 90, 0, (byte) 150, 0, 1, 1, 2, 0, 7});
            d.writeUTF("Súng");
            d.write(new byte[] {0, 5, 6, 3, 24, 20, -2, 4, 8, 1, 1, 2, 3, 4, 5, 0, 0, 0, 0, 1, 10, 0, 0, 0, 0, 4});
            GameCanvas.parseData(b.toByteArray(), (byte) 1);
            assertEquals(150, ItemTable.getInfo((byte) 1).damage);
            EquipItem gun = ItemTable.getItem((byte) 1, (byte) 2, (short) 7);
            assertEquals("Súng 6 -2 8 5 10", gun.name + " " + gun.imageIndex + " " + gun.offsetX + " " + gun.requiredLevel + " "
                    + gun.stats[4] + " " + gun.percents[0]);
            GameCanvas.parseData(new byte[] {3, 1, 5, 10}, (byte) 2);
            PlayerData p = new PlayerData();
            p.level = 7;
            p.updateRank();
            assertEquals(2, p.rank);
        } finally {
            // The saved records are parsed back so later tests see the real tables, not this
            // test's.
            GameCanvas.parseData(GameCanvas.loadRecord("valuesdata2"), (byte) 0);
            GameCanvas.parseData(GameCanvas.loadRecord("equipdata2"), (byte) 1);
            GameCanvas.parseData(GameCanvas.loadRecord("levelCData2"), (byte) 2);
            ItemTable.bigImages = images;
        }
    }
}
