/*
 * Drives the client from its main panel with simulated key presses and checks the clan list and
 * details, the clan icon cache, the lucky draw, card and SMS top-up, the links menu and sound
 * playback. Every test starts logged in, and the @After step refreshes the canvas and shows the
 * main panel again, so a dialog left by a failing test does not reach the next one. Where keys
 * alone cannot reach a state, fields of the client, the emulator or the server session are read or
 * set by reflection.
 */
package unnamed;

import static unnamed.Game.press;
import static unnamed.Game.dialogText;
import static unnamed.Game.waitDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

/** From the main panel: clans, the lucky draw, card and SMS top-up, links and sound. */
public class ClanPaymentSoundTest {
    private static final String CLANS = "Đội", LUCKY = "Quay số may mắn", TOP_UP = "Nạp tiền", LINKS = "Liên kết";

    @Before
    public void mainPanel() throws Exception {
        Game.loggedIn();
    }

    @After
    public void back() {
        GameCanvas.refresh();
        GameCanvas.mainPanel.show();
    }

    /**
     * Selects the entry by its position in Screen.ENTRIES, then fires; a name not in ENTRIES would
     * give index -1.
     */
    private static void open(String entry) throws Exception {
        ((Screen) GameCanvas.mainPanel).selected = java.util.Arrays.asList(Screen.ENTRIES).indexOf(entry);
        press(5);
    }

    /** The stand-in's state of our session (its money), as the billing side sees it. */
    private static Field serverMoney(String name, Object[] session) throws Exception {
        Field f = Game.server.getClass().getDeclaredField("conns");
        f.setAccessible(true);
        List conns = (List) f.get(Game.server);
        // The last connection in the server's list is taken as this client's.
        Object conn = conns.get(conns.size() - 1);
        Field s = conn.getClass().getDeclaredField("session");
        s.setAccessible(true);
        // session[0] hands the session object back, because the caller needs it as the target of
        // the returned Field's getInt and setInt.
        session[0] = s.get(conn);
        Field m = session[0].getClass().getDeclaredField(name);
        m.setAccessible(true);
        return m;
    }

    @Test
    public void clanListAndDetails() throws Exception {
        open(CLANS);
        final ItemListScreen list = GameCanvas.clanListScreen;
        Game.waitFor("the clan list", () -> GameCanvas.currentScreen == list && list.items.size() == 2);
        assertEquals("Đội Rồng", ((ItemInfo) list.items.elementAt(0)).title);
        Game.waitFor("the clan icons", () -> ((ItemInfo) list.items.elementAt(1)).icon != null);
        assertTrue(GameCanvas.clanIcons.icons.size() >= 2);
        press(8);
        press(5);
        final ItemListScreen info = GameCanvas.clanInfoScreen;
        Game.waitFor("the clan's details", () -> GameCanvas.currentScreen == info);
        assertEquals("Đội Hổ", info.clan.name);
        assertEquals("Bé Na", info.clan.master);
        assertEquals(200000, info.clan.money);
        assertArrayEquals(new String[] {"Bùa x2 kinh nghiệm", "Giáp đội"}, info.currentItem.options); // msg 117's items
        // values pair with options by index, one value for each item.
        assertArrayEquals(new int[] {3 * 3600, 2 * 86400 + 600}, info.currentItem.values);
        press(13);
        Game.waitFor("the members", () -> GameCanvas.menu.visible);
        press(13);
        press(12);
        press(8);
        press(5);
        Game.waitFor("the list again", () -> GameCanvas.currentScreen == list);
        // On the list, key 13 asks first: the main dialog opens as a question with its text field
        // hidden, and key 12 then requests the selected clan's details.
        press(13);
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        assertFalse("a question, no field", GameCanvas.mainDialog.panel.visible);
        press(12);
        final int id = ((ItemInfo) list.items.elementAt(list.selectedIndex)).code;
        Game.waitFor("the details from the prompt", () -> GameCanvas.currentScreen == info && info.clan.id == id);
    }

    @Test
    public void selectedClanOfSixStaysInsideTheList() throws Exception {
        final ItemListScreen list = GameCanvas.clanListScreen;
        // An empty list first makes the wait below pass only once the server's two clans arrive,
        // not on a list left by another test.
        list.items = new Vector();
        open(CLANS);
        Game.waitFor("the clan list", () -> GameCanvas.currentScreen == list && list.items.size() == 2);
        Vector clans = new Vector();
        for (int i = 0; i < 6; i++) {
            Clan clan = new Clan();
            clan.name = clan.master = clan.slogan = "Đội " + i;
            clans.addElement(clan);
        }
        // Six local clans replace the server's, so each press down below moves the selection one
        // row further.
        list.setClans((byte) 0, clans);
        final Field target = ItemListScreen.class.getDeclaredField("scrollTarget");
        target.setAccessible(true);
        for (int i = 1; i < 6; i++) {
            press(8);
            // A row is 50 px tall, and its top on screen is its list offset minus the scroll
            // target; for example, row 5 fits only with a scroll target of at least pad + 305 -
            // (screenHeight - barHeight).
            int top = UiPanel.pad + 5 + list.selectedIndex * 50 - target.getInt(list);
            assertTrue("row " + i + " at " + top, top >= UiPanel.pad + 5 && top + 50 <= GameCanvas.screenHeight - UiPanel.barHeight);
        }
        assertEquals(5, list.selectedIndex);
        final int bottom = target.getInt(list);
        GameCanvas.pointerPressY = 100;
        GameCanvas.pointerY = 160; // a finger dragged 60 px down takes the rows down with it
        GameCanvas.pointerDragged = true;
        try {
            // The pointer was pressed at 100 and is now at 160, so the target must fall by exactly
            // 60 from where the key presses left it.
            Game.waitFor("the rows to follow the finger", () -> target.getInt(list) == bottom - 60);
        } finally {
            GameCanvas.pointerDragged = false;
        }
    }

    /** The icons of msg 115: at most 20 kept, once full the newest goes first in place of the last. */
    @Test
    public void clanIconCacheKeepsTwenty() throws Exception {
        final ClanIconCache cache = GameCanvas.clanIcons;
        cache.icons.removeAllElements();
        // Ids 100 to 121 make 22 requests. Ids 100 to 119 fill the twenty places; 120 then goes in
        // front and 119 drops off; 121 goes in front and 118 drops off. That leaves 121, 120, 100
        // ... 117.
        for (int id = 100; id < 122; id++) {
            NetworkClient.getInstance().requestClanIcon((short) id);
        }
        Game.waitFor("22 icons", () -> cache.contains((short) 121));
        assertEquals(20, cache.icons.size());
        assertEquals(121, ((Clan) cache.icons.elementAt(0)).id);
        assertEquals(120, ((Clan) cache.icons.elementAt(1)).id);
        assertTrue(cache.contains((short) 100) && cache.contains((short) 117));
        assertFalse(cache.contains((short) 118) || cache.contains((short) 119));
        cache.icons.removeAllElements();
    }

    @Test
    public void luckyDrawWithEachStakeAndTooLittleMoney() throws Exception {
        Object[] session = new Object[1];
        // Stake 0 is the first option and costs 1000 money; stake 1 is the second and costs 1
        // gold, as the expectations below compute.
        for (int stake = 0; stake < 2; stake++) {
            int money = TerrainMidlet.player.money, gold = TerrainMidlet.player.gold;
            open(LUCKY);
            assertSame(GameCanvas.luckyDraw, GameCanvas.activeDialog);
            // Key 12 opens the left soft key's menu, and for stake 1 a press down moves to the
            // second option; the first fire picks it and the second starts the draw.
            press(12);
            if (stake == 1) {
                press(8);
            }
            press(5);
            press(5);
            final LuckyScreen lucky = GameCanvas.luckyScreen;
            Game.waitFor("the prizes", () -> GameCanvas.currentScreen == lucky);
            LuckyPrize prize = (LuckyPrize) lucky.prizes.elementAt(lucky.winner);
            Game.waitFor("the end of the draw", () -> {
                // Fire is set again on every poll, so each frame takes a press and the draw moves
                // on until the screen changes.
                GameCanvas.keyPressed[5] = true;
                return GameCanvas.currentScreen != lucky;
            });
            // For example, money 5000, stake 0 and a type 0 prize of 300 give 5000 - 1000 + 300 =
            // 4300; with stake 1, money changes only by a type 0 prize.
            final int expected = money - (stake == 0 ? 1000 : 0) + (prize.type == 0 ? prize.value : 0);
            Game.waitFor("the money", () -> TerrainMidlet.player.money == expected);
            assertEquals(gold - stake + (prize.type == 1 ? prize.value : 0), TerrainMidlet.player.gold);
        }
        Field money = serverMoney("money", session);
        int saved = money.getInt(session[0]);
        // 999 on the session is one short of the 1000 stake, so the draw is refused; the saved
        // amount is put back in finally.
        money.setInt(session[0], 999);
        try {
            open(LUCKY);
            press(12);
            press(5);
            press(5);
            waitDialog("Không đủ tiền");
            assertFalse(GameCanvas.currentScreen == GameCanvas.luckyScreen);
        } finally {
            money.setInt(session[0], saved);
        }
    }

    @Test
    public void cardStepsEmptySerialThenRefused() throws Exception {
        int money = TerrainMidlet.player.money, gold = TerrainMidlet.player.gold;
        open(TOP_UP);
        // Fire picks the first top-up entry, which opens the main dialog for the serial.
        press(5);
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        // Key 13 on an empty serial brings up the serial prompt, and fire returns to the same
        // input.
        press(13);
        waitDialog(Strings.promptCardId());
        press(5);
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        Game.type(GameCanvas.mainDialog.panel, "123456789");
        // With a serial typed, key 13 moves on to the code, whose field starts empty.
        press(13);
        assertSame(GameCanvas.mainDialog, GameCanvas.activeDialog);
        assertEquals("", GameCanvas.mainDialog.panel.getText());
        press(13);
        waitDialog(Strings.promptCardNumber());
        press(5);
        Game.type(GameCanvas.mainDialog.panel, "987654321");
        // The server refuses this card, so money and gold must stay as they were.
        press(13);
        waitDialog("không thành công");
        assertEquals(money, TerrainMidlet.player.money);
        assertEquals(gold, TerrainMidlet.player.gold);
    }

    @Test
    public void smsOfferSentAndFailed() throws Exception {
        File log = File.createTempFile("sms", ".log");
        try {
            // The test runs two passes: with sent 1, sms.log names the temp file; with sent 0, it
            // names the file's directory and the failure text is expected.
            for (int sent = 1; sent >= 0; sent--) {
                System.setProperty("sms.log", sent == 1 ? log.getPath() : log.getParent());
                open(TOP_UP);
                // Three presses down reach the fourth top-up entry; its fire shows a dialog, and
                // the next fire sends the message.
                press(8);
                press(8);
                press(8);
                press(5);
                waitDialog("tin nhắn");
                press(5);
                waitDialog(sent == 1 ? "Đã gửi tin nhắn" : "không thành công");
                GameCanvas.refresh();
            }
            // Only the first pass could write, so the file holds exactly one record.
            assertEquals("sms://8799\tNAP1000 1001\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
        } finally {
            System.clearProperty("sms.log");
            log.delete();
        }
    }

    @Test
    public void linkRequest() throws Exception {
        if (TerrainMidlet.current == null) {
            TerrainMidlet.current = new TerrainMidlet();
        }
        Field f = Common.class.getDeclaredField("emulatorContext");
        f.setAccessible(true);
        Common common = (Common) org.microemu.MIDletBridge.getMicroEmulator();
        final EmulatorContext context = (EmulatorContext) f.get(common);
        final Vector urls = new Vector();
        // The proxy records the URL of each platformRequest and passes every call on to the real
        // context, so the request still runs.
        f.set(common, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {EmulatorContext.class}, (p, m, a) -> {
            if (m.getName().equals("platformRequest")) {
                urls.addElement(a[0]);
            }
            return m.invoke(context, a);
        }));
        try {
            open(LINKS);
            assertTrue(GameCanvas.menu.visible);
            press(5);
            assertEquals("http://localhost/", urls.elementAt(0));
            assertFalse(GameCanvas.menu.visible);
        } finally {
            f.set(common, context);
        }
    }

    @Test
    public void soundManagerPlaysTheSoundPlaySoundSet() throws Exception {
        final Vector played = new Vector();
        // The clone keeps the current players to compare with after the sound plays.
        Player[] players = SoundManager.players.clone();
        for (int i = 0; i < 3; i++) {
            final Integer sound = Integer.valueOf(i);
            assertNotNull("player " + i, players[i]);
            players[i].addPlayerListener((Player p, String event, Object data) -> played.addElement(sound + " " + event));
        }
        SoundManager.playSound(1);
        Game.waitFor("the shoot sound to the end", () -> played.size() > 0);
        assertEquals("1 " + PlayerListener.END_OF_MEDIA, played.elementAt(0));
        assertNotNull(SoundManager.players[1]);
        // Once it has finished, player 1 is replaced by a new object, while player 0 keeps its
        // own.
        assertNotSame("a new player for the next shot", players[1], SoundManager.players[1]);
        assertSame(players[0], SoundManager.players[0]);
    }
}
