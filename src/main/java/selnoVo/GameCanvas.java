/*
 * Runs the game's single full-screen canvas. A background thread calls step about every 50 ms and
 * then asks for a repaint. step advances popups, routes soft-key presses, and updates whichever
 * layer has focus: the open menu, else the dialog, else the current screen. paint draws those
 * layers bottom to top, with the loading overlay last. Key and pointer callbacks only record state
 * in static arrays and flags that step and the panels read, and step, paint and most input
 * callbacks synchronize on the canvas so they do not interleave. Static helpers open dialogs,
 * toggle the loading overlay, and keep downloaded data and version bytes in one-record record
 * stores, which the constructor reads back before the login screen appears.
 */
package selnoVo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import unnamed.*;

// The full-screen canvas: game loop, input state, the screens, the dialogs and the record store.
public class GameCanvas extends Canvas implements Runnable {
    /**
     * Set in the constructor and again in sizeChanged; the clip rectangles and the thirds of the
     * soft-key bar in pointerReleased derive from it.
     */
    public static int screenWidth;
    public static int screenHeight;
    // ItemListScreen scrolls a selected row to viewHeight - 2 * pad from the list's top (pad + 5): its 50 px end at the soft-key bar
    public static int viewHeight;
    public static int centerX;
    /**
     * True only on devices with pointer events that are at least 240 px wide; the constructor
     * copies it into UiPanel.dpadMode, and sizeChanged does not recompute it.
     */
    public static boolean largeScreen;
    /**
     * Incremented once at the start of every step, so it counts frames at roughly 20 per second
     * when step fits its 50 ms budget.
     */
    public static int tick;
    /**
     * step lowers it by one per frame until it reaches zero.
     */
    public static int shakeTime;
    public static boolean actionDone;

    // game key numbers: digits 0-9 (2/8/4/6 up/down/left/right, 5 fire), 10 '*', 11 '#', 12/13 left/right soft key
    public static boolean[] keys = new boolean[14];
    /**
     * Edge flags set by the key callbacks and by soft-bar taps; step clears only entries 12 and 13
     * after routing them, and clearKeys clears all of them.
     */
    public static boolean[] keyPressed = new boolean[14];
    public static int pointerX;
    public static int pointerY;
    /**
     * Where the current touch began; pointerDragged measures the 3 px drag threshold from this
     * point.
     */
    public static int pointerPressX;
    public static int pointerPressY;
    /**
     * Becomes true once the pointer moves more than 3 px on either axis from the press point, and
     * is reset on both press and release.
     */
    public static boolean pointerDragged;
    /**
     * Set by pointerReleased and cleared at the end of the next step, so panels see a release for
     * exactly one update.
     */
    public static boolean pointerReleased;
    public static boolean touchDown;
    public static boolean touchUp;

    /**
     * The panel that gets tick and paint every frame, and update and raw key codes when no menu or
     * dialog has focus.
     */
    public static UiPanel currentScreen;
    public static UiPanel lastScreen;
    public static UiPanel mainPanel;
    /**
     * While non-null, it takes update and every raw key code ahead of the screen; for soft keys
     * and updates, an open menu still comes first.
     */
    public static DialogPanel activeDialog;
    public static TextDialog mainDialog;
    public static WrappedTextDialog dialogScreen;
    /**
     * Popup objects, ticked newest first in step and painted oldest first above the screen.
     */
    public static Vector popups = new Vector();
    public static OptionMenu menu;
    public static SceneStack sceneStack;
    /**
     * Reassigned every step: overlayScene while gameScreen is the current screen, otherwise
     * plainScene.
     */
    public static SceneState scene;
    public static SceneState overlayScene;
    private static SceneState plainScene;
    public static TopUpSelection luckyDraw;

    public static MainMenu loginScreen;
    public static Icons gameScreen;
    public static RoomScreen roomScreen;
    public static LobbyScreen lobbyScreen;
    public static BoardListScreen boardListScreen;
    public static ShopScreen shopScreen;
    public static ItemShopScreen itemShopScreen;
    public static EquipScreen equipScreen;
    public static InventoryScreen inventoryScreen;
    public static CharacterScreen characterScreen;
    public static AbilityScreen abilityScreen;
    public static ItemListScreen clanListScreen;
    public static ItemListScreen clanInfoScreen;
    public static LuckyScreen luckyScreen;
    public static ClanIconCache clanIcons;

    // versions of the downloaded data (msg 90), -1 = nothing saved
    public static byte valuesVersion;
    public static byte iconVersion;
    public static byte resourceVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelVersion;
    /**
     * Taken from the first byte of the values data; it sizes ItemTable.bigImages, and
     * loadSavedData checks that many bigImage records.
     */
    public static int bigImageCount;

    public boolean ready;
    /**
     * Non-null while the loading overlay is shown; it stops currentScreen.update, but the menu and
     * dialog still update, and paint draws LoadingScreen on top of everything.
     */
    private static String loadingText;
    /**
     * Volatile because shutdown writes it from another thread while the loop thread reads it.
     */
    private volatile boolean running = true;

    public GameCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The same formula is repeated in sizeChanged, so both places must change together.
        viewHeight = screenHeight - UiPanel.barHeight + UiPanel.pad - 55;
        centerX = screenWidth / 2;
        largeScreen = hasPointerEvents() && screenWidth >= 240;
        // Panels built below may read these UiPanel statics, so they are set first.
        UiPanel.dpadMode = largeScreen;
        UiPanel.panelWidth = screenWidth;
        // The dialogs, menu and scenes exist before the loop thread starts, because step
        // dereferences menu and scene unconditionally.
        mainDialog = new TextDialog();
        dialogScreen = new WrappedTextDialog();
        menu = new OptionMenu();
        sceneStack = new SceneStack();
        scene = plainScene = new SceneState();
        overlayScene = new SceneState();
        luckyDraw = new TopUpSelection();
        clanIcons = new ClanIconCache();
        roomScreen = new RoomScreen();
        characterScreen = new CharacterScreen();
        clanListScreen = new ItemListScreen(0);
        clanInfoScreen = new ItemListScreen(1);
        luckyScreen = new LuckyScreen();
        mainPanel = new Screen();
        loginScreen = new MainMenu();
        // Versions are read first because loadSavedData resets a version to -1 when its data
        // record is missing.
        loadVersions();
        loadSavedData();
        loginScreen.show();
        // Started last, so the loop never sees a half-built canvas.
        new Thread(this).start();
    }

    /**
     * Recomputes the same derived sizes as the constructor, but leaves largeScreen and dpadMode
     * unchanged.
     */
    protected void sizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        viewHeight = h - UiPanel.barHeight + UiPanel.pad - 55;
        centerX = w / 2;
        UiPanel.panelWidth = w;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                // Any throwable from a frame is printed and swallowed, so one failing update does
                // not end the loop.
                step();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            repaint();
            // The frame budget is 50 ms, with a floor of 5 ms. If step took 20 ms, the thread
            // sleeps 30; if it took 47 ms, wait is 3 and the thread still sleeps 5, so it always
            // yields.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Order per frame: pick the scene, count down the shake, tick popups, route soft keys, update
     * the focused layer, tick the screen, then drop the one-frame release flags.
     */
    private synchronized void step() {
        tick++;
        scene = currentScreen != null && currentScreen == gameScreen ? overlayScene : plainScene;
        // While a dialog is open over popups, the chosen scene's dirty flag is set on every frame.
        if (activeDialog != null && popups.size() > 0) {
            scene.dirty = true;
        }
        if (shakeTime > 0) {
            shakeTime--;
        }
        // Counts down and rechecks the size because a popup's tick may remove entries. With three
        // popups, if index 2 removes index 0, the loop moves on to index 1 without skipping
        // anything or going out of range.
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (i < popups.size()) {
                ((Popup) popups.elementAt(i)).tick();
            }
        }
        // Soft keys go to the first of: a visible menu, the active dialog, the current screen. If
        // both flags are set, the left key wins.
        if (keyPressed[12] || keyPressed[13]) {
            UiPanel target = menu.visible ? menu : activeDialog != null ? activeDialog : currentScreen;
            SoftKey k = target == null ? null : keyPressed[12] ? target.softKeyLeft : target.softKeyRight;
            // Both flags are cleared before the action runs, so a press fires only once, even if
            // the action throws or opens a new panel.
            keyPressed[12] = false;
            keyPressed[13] = false;
            if (k != null && k.action != null) {
                k.action.run();
            }
        }
        // Only one layer updates per frame, and the screen does not update while the loading
        // overlay is up.
        if (menu.visible) {
            menu.update();
        } else if (activeDialog != null) {
            activeDialog.update();
        } else if (currentScreen != null && loadingText == null) {
            currentScreen.update();
        }
        // tick runs every frame, whether or not a menu, dialog or loading overlay is covering the
        // screen.
        if (currentScreen != null) {
            currentScreen.tick();
        }
        pointerReleased = false;
        touchUp = false;
    }

    /**
     * Layers, bottom to top: the screen (or black), the popups, the dialog, the menu, then the
     * loading text. The translation and clip are reset between layers because each one may leave
     * them changed.
     */
    protected synchronized void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        for (int i = 0; i < popups.size(); i++) {
            reset(g);
            ((Popup) popups.elementAt(i)).paint(g);
        }
        reset(g);
        if (activeDialog != null) {
            activeDialog.paint(g);
            reset(g);
        }
        if (menu.visible) {
            menu.paint(g);
            reset(g);
        }
        if (loadingText != null) {
            LoadingScreen.paint(g, loadingText);
        }
    }

    private static void reset(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Maps a raw key code to the game key numbers of keys[]: ASCII digits, '*' and '#', common
     * handset soft-key and arrow codes, and 10 as fire. Anything else falls back to getGameAction,
     * which may throw for an unknown code. An unmapped key returns -1; for example, code 53 ('5')
     * returns 5.
     */
    private int gameKey(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            return keyCode - 48;
        }
        switch (keyCode) {
        case 42:
            return 10;
        case 35:
            return 11;
        case -6:
        case -21:
            return 12;
        case -7:
        case -22:
            return 13;
        case -1:
            return 2;
        case -2:
            return 8;
        case -3:
            return 4;
        case -4:
            return 6;
        case -5:
        case 10:
            return 5;
        }
        try {
            switch (getGameAction(keyCode)) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Raw codes go to the dialog, or to the screen when no menu is open. In a TextDialog or on the
     * login screen, printable codes (32 and up) and -8 stop there, so typing a digit does not also
     * move or fire.
     */
    protected synchronized void keyPressed(int keyCode) {
        if (activeDialog != null) {
            activeDialog.keyPressed(keyCode);
            // typed characters belong to the text field, not to the game keys
            if (activeDialog instanceof TextDialog && (keyCode >= 32 || keyCode == -8)) {
                return;
            }
        } else if (currentScreen != null && !menu.visible) { // keys of an open menu are the menu's
            currentScreen.keyPressed(keyCode);
            if (currentScreen == loginScreen && (keyCode >= 32 || keyCode == -8)) {
                return;
            }
        }
        int k = gameKey(keyCode);
        if (k >= 0) {
            keys[k] = true;
            keyPressed[k] = true;
        }
    }

    /**
     * Sets only the edge flag, and only for keys below 12, so holding '#' or a soft key does not
     * repeat its action.
     */
    protected void keyRepeated(int keyCode) {
        int k = gameKey(keyCode);
        if (k >= 0 && k < 12) {
            keyPressed[k] = true;
        }
    }

    /**
     * Clears only the held state; a pending edge flag stays until it is consumed or cleared.
     */
    protected synchronized void keyReleased(int keyCode) {
        int k = gameKey(keyCode);
        if (k >= 0) {
            keys[k] = false;
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        pointerX = pointerPressX = x;
        pointerY = pointerPressY = y;
        pointerDragged = false;
        touchDown = true;
        touchUp = false;
    }

    protected synchronized void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Example: a press at (100, 100) dragged to (104, 100) is 4 px away, which exceeds 3, so
        // it counts as a drag.
        if (Math.abs(y - pointerPressY) > 3 || Math.abs(x - pointerPressX) > 3) {
            pointerDragged = true;
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDragged = false;
        touchDown = false;
        touchUp = true;
        pointerReleased = true;
        // On non-game screens, a release below the soft-key bar's top becomes an edge press, split
        // by thirds. On a 240 px wide screen, x < 80 is the left soft key, x > 160 the right, and
        // the rest is fire (5).
        if (currentScreen != gameScreen && y > screenHeight - UiPanel.barHeight) {
            // taps on the soft-key bar: left, middle (fire), right
            keyPressed[x < screenWidth / 3 ? 12 : x > screenWidth * 2 / 3 ? 13 : 5] = true;
        }
    }

    /**
     * Both bounds are inclusive, so x = 10 with w = 20 matches pointer x from 10 to 30.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /**
     * Drops held keys and pending presses, so a press that opened a dialog or menu does not act
     * again inside it.
     */
    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
            keyPressed[i] = false;
        }
    }

    public void shutdown() {
        // The loop stops after its current frame, and the message handler is stopped as well.
        running = false;
        MessageHandler.getInstance().stop();
    }

    /**
     * The message handler is paused while the canvas is hidden and resumed when it is shown again.
     */
    protected void hideNotify() {
        MessageHandler.getInstance().pause();
    }

    protected void showNotify() {
        MessageHandler.getInstance().resume();
    }

    // ---- dialogs

    public static void showDialog(String text) {
        // A single OK on the middle key, with no left or right key.
        showDialog(text, null, new SoftKey("OK", new ClearThenStop()), null);
    }

    /**
     * Cancel on the left; OK in the middle runs onOk wrapped in a ChainedCleanup.
     */
    public static void showDialog(String text, Action onOk) {
        showDialog(text, new SoftKey(Strings.cancelLabel(), new CancelDialog()), new SoftKey("OK", new ChainedCleanup(onOk)), null);
    }

    /**
     * Yes on the middle key and no on the right, each wrapped in a ChainedCleanup.
     */
    public static void showDialog(String text, Action onYes, Action onNo) {
        showDialog(text, null, new SoftKey(Strings.yesLabel(), new ChainedCleanup(onYes)),
                new SoftKey(Strings.noLabel(), new ChainedCleanup(onNo)));
    }

    // a message with one command (server prompt of msg 63)
    public static void showCommandAlert(String text, Action command) {
        showDialog(text, null, new SoftKey("OK", new ChainedCleanup(command)), new SoftKey(Strings.cancelLabel(), new CancelCommand()));
    }

    /**
     * Hides the loading overlay and the menu so the dialog is visible and gets input, replaces any
     * dialog already open, and clears keys so the triggering press does not reach it.
     */
    private static void showDialog(String text, SoftKey left, SoftKey middle, SoftKey right) {
        hideLoading();
        menu.visible = false;
        dialogScreen.setTextWithButtons(text, left, middle, right);
        activeDialog = dialogScreen;
        clearKeys();
    }

    public static void showLoading(String text) {
        loadingText = text;
    }

    public static void hideLoading() {
        loadingText = null;
    }

    /**
     * Closes both the menu and any active dialog.
     */
    public static void closeMenu() {
        menu.visible = false;
        activeDialog = null;
        clearKeys();
    }

    public static void refresh() {
        closeMenu();
        hideLoading();
        if (currentScreen != null) {
            currentScreen.refresh();
        }
    }

    // ---- login and data

    // after msg 3: the main panel, then the data download of msg 90 (steps 2, 1, 3, 4, 5)
    public static void onLoginDone() {
        // The account name is read from the login field before it is hidden.
        Config.accountName = loginScreen.nameField.getText();
        activeDialog = null;
        mainPanel.show();
        // The progress bar runs from 0 to 15 for the first download step.
        LoadingScreen.progressFrom = 0;
        LoadingScreen.progressTo = 15;
        LoadingScreen.downloading = true;
        showLoading(Strings.pleaseWait());
        // Sends the saved values version, which is -1 when nothing was saved, so the first request
        // for type 2 includes it.
        NetworkClient.getInstance().requestData((byte) 2, valuesVersion);
    }

    // the data of msg 90: 0 = values, 1 = equipment, 2 = levels (as the stand-in server's Assets builds them)
    public static void parseData(byte[] data, byte type) {
        // Read errors are printed and swallowed, so data read before the error stays applied. Any
        // type other than 0 or 1 is read as levels.
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if (type == 0) {
                bigImageCount = in.readUnsignedByte();
                // Only the array is sized here; the images themselves are not loaded.
                ItemTable.bigImages = new Image[bigImageCount];
            } else if (type == 1) {
                ItemTable.load(in);
            } else {
                PlayerData.loadLevels(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadVersions() {
        valuesVersion = loadVersion("valuesversion2");
        iconVersion = loadVersion("iconversion2");
        playerVersion = loadVersion("playerVersion2");
        equipVersion = loadVersion("equipVersion2");
        levelVersion = loadVersion("levelCVersion2");
        // resourceVersion always mirrors iconVersion.
        resourceVersion = iconVersion;
    }

    // data whose version is saved is not sent again: read it from the record store
    private static void loadSavedData() {
        // A missing data record resets its version to -1 even when a version record exists, so the
        // next download asks for that data again.
        byte[] d = loadRecord("valuesdata2");
        if (d != null) {
            parseData(d, (byte) 0);
        } else {
            valuesVersion = -1;
        }
        if ((d = loadRecord("icondata2")) != null) {
            RoomScreen.iconData = d;
            RoomScreen.loadIcons();
        } else {
            iconVersion = -1;
        }
        if ((d = loadRecord("playerdata2")) != null) {
            GameActor.resourceData = d;
            GameActor.loadImages();
        } else {
            playerVersion = -1;
        }
        if ((d = loadRecord("equipdata2")) != null) {
            parseData(d, (byte) 1);
        } else {
            equipVersion = -1;
        }
        if ((d = loadRecord("levelCData2")) != null) {
            parseData(d, (byte) 2);
        } else {
            levelVersion = -1;
        }
        // Every big-image record must exist, or levelVersion becomes -1 and the loop ends. With
        // bigImageCount 3 and bigImage1 missing, levelVersion is -1 after i = 1 and the check at i
        // = 2 stops the loop.
        for (int i = 0; i < bigImageCount && levelVersion != -1; i++) {
            if (loadRecord("bigImage" + i) == null) {
                levelVersion = -1;
            }
        }
        resourceVersion = iconVersion;
    }

    /**
     * A missing or empty record gives -1; otherwise the version is the record's first byte.
     */
    private static byte loadVersion(String name) {
        byte[] d = loadRecord(name);
        return d == null || d.length == 0 ? -1 : d[0];
    }

    /**
     * The record is always written, but only the five known names also update a static; saving
     * iconversion2 updates resourceVersion as well.
     */
    public static void saveVersion(String name, byte version) {
        saveRecord(name, new byte[] {version});
        if (name.equals("valuesversion2")) {
            valuesVersion = version;
        } else if (name.equals("iconversion2")) {
            iconVersion = version;
            resourceVersion = version;
        } else if (name.equals("playerVersion2")) {
            playerVersion = version;
        } else if (name.equals("equipVersion2")) {
            equipVersion = version;
        } else if (name.equals("levelCVersion2")) {
            levelVersion = version;
        }
    }

    /**
     * Each name is its own record store holding one record. Record id 1 is the first id RMS
     * assigns, so later saves overwrite that record. Failures are printed, and the store is closed
     * in every case.
     */
    public static void saveRecord(String name, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(rs);
        }
    }

    /**
     * Opens without creating, so a store that was never saved (or any read failure) gives null.
     * The finally block closes the store after the return value has been read.
     */
    public static byte[] loadRecord(String name) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
            return rs.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    /**
     * Errors on close are ignored, so closing never hides the result of the call that used the
     * store.
     */
    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
