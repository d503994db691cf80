package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.concurrent.Callable;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;
import server.StandInServer;

/** The game as TerrainMidlet joins it, talking to the stand-in server on a free port of 127.0.0.1. */
final class Game {
    static StandInServer server;

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Emulator.start();
        // Port 0 lets the system choose a free port, which is then read back for the property.
        server = new StandInServer(0).start();
        System.setProperty("server", "127.0.0.1:" + server.getPort());
        new TerrainMidlet();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A condition is polled every 20 ms for up to 10 s. It is checked before the deadline, so
        // one that turns true still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call().booleanValue()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Types the name and password into the login screen and presses OK. */
    static void login(String name, String password) throws Exception {
        start();
        MainMenu menu = GameCanvas.loginScreen;
        menu.firstTab.run();
        type(menu.nameField, name);
        type(menu.passwordField, password);
        menu.run();
    }

    static void type(Panel field, String text) {
        field.click();
        // Key -8 is sent until the field is empty, so old text never mixes with the new.
        while (field.getText().length() > 0) {
            field.keyPressed(-8);
        }
        for (int i = 0; i < text.length(); i++) {
            field.keyPressed(text.charAt(i));
        }
    }

    /** Logged in as the stand-in's player, with the data downloaded and the main panel shown. */
    static void loggedIn() throws Exception {
        start();
        // If the game is already logged in on the main panel, it is reused instead of logging in
        // again.
        if (NetworkClient.getInstance().loggedIn && TerrainMidlet.player != null && GameCanvas.currentScreen == GameCanvas.mainPanel) {
            return;
        }
        // The old link is closed before a fresh login, so the server starts a new session.
        NetworkClient.getInstance().close();
        login("player1", "123456");
        waitFor("the data download", () -> NetworkClient.getInstance().loggedIn && ItemTable.bigImages != null
                && ItemTable.bigImages.length > 0 && ItemTable.bigImages[ItemTable.bigImages.length - 1] != null
                && !LoadingScreen.downloading);
    }

    /** A game key (5 fire, 2/8 up/down, 4/6 left/right, 12/13 soft keys), taken by a frame that has ended. */
    static void press(final int key) throws Exception {
        final int frame = GameCanvas.tick;
        GameCanvas.keyPressed[key] = true;
        // The key must be consumed, and the tick must pass the starting frame by two. For example,
        // a press at tick 10 returns at tick 12 at the earliest, once the frame that took the key
        // is over.
        waitFor("key " + key, () -> !GameCanvas.keyPressed[key] && GameCanvas.tick > frame + 1);
    }

    static String dialogText() {
        StringBuffer b = new StringBuffer();
        // This stays empty while any other dialog is active.
        for (int i = 0; GameCanvas.activeDialog == GameCanvas.dialogScreen && i < GameCanvas.dialogScreen.lines.length; i++) {
            b.append(GameCanvas.dialogScreen.lines[i]).append(' ');
        }
        // Joining lines leaves double spaces, and collapsing them lets a text that spans a line
        // break still match.
        return b.toString().replace("  ", " ");
    }

    /** A message as the server sends it (String: UTF, Byte: byte, Short: short, Integer: int), handled as the reader hands it on. */
    static void receive(int cmd, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object f : fields) {
            if (f instanceof String) {
                out.writeUTF((String) f);
            } else if (f instanceof Byte) {
                out.writeByte((Byte) f);
            } else if (f instanceof Short) {
                out.writeShort((Short) f);
            } else {
                // Any other type is cast to Integer, so a Long or null fails here.
                out.writeInt((Integer) f);
            }
        }
        // The message is handled on the calling thread, so its effects are visible as soon as this
        // returns.
        MessageHandler.getInstance().handleMessage(new Packet((byte) cmd, bytes.toByteArray()));
    }

    static void waitDialog(final String text) throws Exception {
        try {
            waitFor("the dialog '" + text + "'", () -> dialogText().contains(text));
        } catch (AssertionError e) {
            // The text actually shown is added to the failure message.
            throw new AssertionError(e.getMessage() + ", shown: " + dialogText());
        }
    }
}
