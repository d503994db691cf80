/*
 * Holds the battle state in static fields that message handling changes between frames, and draws
 * it. startGame clears the previous battle, builds one actor per occupied start position, and sets
 * up the soft keys and touch buttons. tick advances actors, bullets, effects, bombs and the
 * camera, then wakes the message reader once an animation it waits for has ended. paint draws the
 * world shifted by the camera, then the HUD in screen coordinates.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

// The battle screen and the battle state.
public class Icons extends UiPanel {
    public static Image aimCursor = Image.createImage(8, 8);
    public static Image bubbleArrow = Image.createImage(8, 8);
    /**
     * 32 item icons of 16x16 stacked in one column.
     */
    public static Image itemSheet = Image.createImage(16, 16 * 32);
    public static Image emptySlot = Image.createImage(16, 16);

    public static Terrain terrain = new Terrain();
    public static Camera camera = new Camera();
    public static EffectList effects = new EffectList();
    public static BulletManager bullets = new BulletManager();
    public static HitMarks hitMarks = new HitMarks();
    public static ShotMeter shotMeter = new ShotMeter();
    public static TurnClock turnClock = new TurnClock();
    public static BossView bossView = new BossView();
    /**
     * Bombs: addBomb queues them, tick updates them, paint draws them and explodeBomb finds them
     * by id.
     */
    public static Vector movingUnits = new Vector();
    public static Vector pendingActions = new Vector();
    public static short[] itemData;

    /**
     * The local player's slot in ActorManager.actors; me() gives null when it is out of range.
     */
    public static byte myIndex;
    public static boolean replayMode;
    /**
     * Lets update pass keys to my actor even off my turn, though never in replay mode.
     */
    public static boolean localControl;
    public static boolean showOverlays = true;
    public static String overlayText = "";
    /**
     * The touch buttons are placed by startGame from the screen size and drawn only on a large
     * screen.
     */
    public static int fireButtonX;
    public static int fireButtonY;
    public static int leftButtonX;
    public static int leftButtonY;
    public static int rightButtonX;
    public static int rightButtonY;

    private static int windX;
    private static int windY;
    /**
     * -1 means no effect; the HUD shows the larger of mapEffect and playerEffect.
     */
    private static int mapEffect = -1;
    private static int playerEffect = -1;
    // status effects per actor (msg 106-108), one bit per effect id
    private static final int[] actorEffects = new int[16];
    private static String statsText = "";

    /**
     * showResult sets resultText and a 100-frame timer; tick counts it down and then returns to
     * the room screen.
     */
    String resultText;
    private int resultTimer;
    /**
     * Parallel to floatPositions: the same index holds a text and its {int[]{x, y, framesLeft},
     * icon} pair.
     */
    private final Vector floatTexts = new Vector();
    private final Vector floatPositions = new Vector();

    /**
     * Clears the old battle first so that no actor or bomb from it remains. It then makes at most
     * 8 actors with their start HP as max HP, and copies the room's chosen items into my slots.
     */
    public void startGame(byte myIndex, short[] xs, short[] ys, short[] hps, int teamPoint) {
        Icons.myIndex = myIndex;
        clearBattle();
        // The angle table is made once, on the first battle, and both names share the same array.
        if (GameActor.angleMin == null) {
            GameActor.angleMin = new short[32];
            GameActor.angleDefault = GameActor.angleMin;
        }
        Vector players = GameCanvas.roomScreen.players;
        for (int i = 0; i < xs.length && i < 8; i++) {
            // -1 marks an empty start position.
            if (xs[i] == -1) {
                continue;
            }
            // When the room lists fewer players than positions, the actor gets kind 0 and an empty
            // name tag.
            PlayerData p = i < players.size() ? (PlayerData) players.elementAt(i) : null;
            byte kind = p == null ? 0 : p.gun;
            GameActor actor = new GameActor(0, (byte) i, xs[i], ys[i], i != myIndex, i % 2 == 0 ? 2 : 0, kind, null);
            actor.maxHp = actor.hp = hps[i];
            actor.nameTag = p == null ? "" : p.name;
            ActorManager.actors[i] = actor;
        }
        GameActor me = me();
        // Assumes selectedItems has at least as many entries as itemSlots.
        for (int k = 0; me != null && k < me.itemSlots.length; k++) {
            me.itemSlots[k] = GameCanvas.roomScreen.selectedItems[k]; // the items chosen in the room
        }
        softKeyLeft = new SoftKey("Vật phẩm", new ItemChoice(-1));
        softKeyRight = new SoftKey("Menu", new GameState());
        // On a 240x320 screen the fire button is at (195, 275) and the move buttons at x 10 and
        // 90, 45 px above the bottom.
        fireButtonX = GameCanvas.screenWidth - 45;
        fireButtonY = GameCanvas.screenHeight - 45;
        leftButtonX = 10;
        leftButtonY = GameCanvas.screenHeight - 45;
        rightButtonX = 90;
        rightButtonY = GameCanvas.screenHeight - 45;
        camera.select(myIndex);
        // Builds the HP text right away, so the first frame shows it.
        refreshStats();
    }

    /**
     * Resets every static battle field so the next battle starts unlocked, with no turn done and
     * the clock at zero.
     */
    private static void clearBattle() {
        ActorManager.clear();
        effects.removeAllElements();
        bullets.clear();
        movingUnits.removeAllElements();
        pendingActions.removeAllElements();
        for (int i = 0; i < actorEffects.length; i++) {
            actorEffects[i] = 0;
        }
        mapEffect = -1;
        playerEffect = -1;
        turnClock.ticks = 0;
        GameActor.turnDone = false;
        GameFlags.locked = false;
    }

    /**
     * Also drops the floating texts, which belong to this instance and are left alone by
     * clearBattle.
     */
    public void destroy() {
        clearBattle();
        floatTexts.removeAllElements();
        floatPositions.removeAllElements();
    }

    /**
     * Result 1 is a win, 2 a draw and anything else a loss; result 2 with bonus 50 reads "HÒA
     * +50" plus the coin unit.
     */
    public void showResult(byte winTeam, byte result, int moneyBonus) {
        resultText = (result == 1 ? "THẮNG" : result == 2 ? "HÒA" : "THUA") + "  +" + moneyBonus + Strings.coinUnit();
        resultTimer = 100;
    }

    /**
     * Puts the coin text 50 px above the first actor whose room player has that id. Camera.x and
     * Camera.y are subtracted because floating texts are drawn in screen coordinates.
     */
    public void showBonus(int bonus, int playerId) {
        Vector players = GameCanvas.roomScreen.players;
        for (int i = 0; i < players.size() && i < 8; i++) {
            GameActor actor = ActorManager.actors[i];
            if (actor != null && ((PlayerData) players.elementAt(i)).id == playerId) {
                addFloatText("+" + bonus + Strings.coinUnit(), actor.posX - Camera.x, actor.posY - 50 - Camera.y, null);
                return;
            }
        }
    }

    public void showGift(String text, int x, int y, EquipItem item) {
        // Stacks gifts upward: with two texts already floating, a new one goes 28 px above y.
        addFloatText(text, x, y - floatTexts.size() * 14, item == null ? null : item.icon);
    }

    private void addFloatText(String text, int x, int y, Image icon) {
        floatTexts.addElement(text);
        // Each floating text lives 40 frames.
        floatPositions.addElement(new Object[] {new int[] {x, y, 40}, icon});
    }

    private static GameActor me() {
        return myIndex >= 0 && myIndex < ActorManager.actors.length ? ActorManager.actors[myIndex] : null;
    }

    public static void refreshStats() {
        GameActor me = me();
        // HP below zero shows as 0, e.g. "HP 0/100".
        statsText = me == null ? "" : "HP " + Math.max(0, me.hp) + "/" + me.maxHp;
    }

    public static void setWind(int x, int y) {
        windX = x;
        windY = y;
    }

    public static void addBomb(MovingUnit bomb) {
        bomb.moving = true;
        movingUnits.addElement(bomb);
    }

    /**
     * Only the first bomb with that id explodes, carving a hole of radius 30. The bomb stays in
     * movingUnits with its exploded flag set.
     */
    public static void explodeBomb(int id) {
        for (int i = 0; i < movingUnits.size(); i++) {
            MovingUnit bomb = (MovingUnit) movingUnits.elementAt(i);
            if (bomb.id == id) {
                bomb.exploded = true;
                terrain.explode(bomb.x, bomb.y, 30);
                return;
            }
        }
    }

    // n points on a circle of radius 20 around (x, y): {xs, ys}
    public static int[][] neighbours(int x, int y, int n) {
        int[][] points = new int[2][n];
        for (int i = 0; i < n; i++) {
            // n = 4 gives angles 0, 90, 180 and 270. Since >> 10 divides by 1024 after the
            // multiply, y subtracts sin because screen y grows downward.
            int a = i * 360 / n;
            points[0][i] = x + (20 * Formatter.cos(a) >> 10);
            points[1][i] = y - (20 * Formatter.sin(a) >> 10);
        }
        return points;
    }

    public static void addEffect(byte actorIndex, byte effect) {
        // Sets bit effect of that actor's mask; removeEffect clears it and clearEffect clears it
        // for every actor.
        actorEffects[actorIndex] |= 1 << effect;
    }

    public static void removeEffect(byte actorIndex, byte effect) {
        actorEffects[actorIndex] &= ~(1 << effect);
    }

    public static void clearEffect(byte effect) {
        for (int i = 0; i < actorEffects.length; i++) {
            actorEffects[i] &= ~(1 << effect);
        }
    }

    public static void onMapEffect(byte effect) {
        mapEffect = effect;
        // The shake moves the camera x by 0 or 3 px, alternating with shakeTime, while paint runs.
        GameCanvas.shakeTime = 10;
    }

    public static void onPlayerEffect(byte effect) {
        playerEffect = effect;
    }

    public void update() {
        GameActor me = me();
        // Keys go only to my actor, on my turn or under localControl, and never in replay.
        if (me != null && (ActorManager.isMyTurn() || localControl) && !replayMode) {
            me.handleInput();
        }
    }

    public void tick() {
        turnClock.ticks++;
        ActorManager.update();
        bullets.update();
        effects.update();
        bossView.update();
        // Backward, so a bomb's update may change the list without skipping one.
        for (int i = movingUnits.size() - 1; i >= 0; i--) {
            ((MovingUnit) movingUnits.elementAt(i)).update();
        }
        camera.update();
        // The decrement runs only while the timer is positive, so the room screen is shown once,
        // at the tick it reaches 0, and only if this screen is still current.
        if (resultTimer > 0 && --resultTimer == 0 && GameCanvas.currentScreen == this) {
            GameCanvas.roomScreen.show();
        }
        if (GameCanvas.actionDone) {
            // an animation the message reader waits for has ended
            GameCanvas.actionDone = false;
            // The reader thread waits on this lock until the awaited animation is done.
            synchronized (MessageHandler.readerLock) {
                MessageHandler.readerLock.notifyAll();
            }
        }
    }

    public void paint(Graphics g) {
        int w = GameCanvas.screenWidth;
        int h = GameCanvas.screenHeight;
        g.setColor(0x87ceeb);
        g.fillRect(0, 0, w, h);
        int shake = GameCanvas.shakeTime % 2 * 3;
        int camX = Camera.x + shake;
        int camY = Camera.y;
        // Everything until the translate back is in map coordinates.
        g.translate(-camX, -camY);
        terrain.paint(g, camX, camY, w, h);
        ActorManager.render(g);
        g.setColor(0x000000);
        for (int i = 0; i < movingUnits.size(); i++) {
            MovingUnit bomb = (MovingUnit) movingUnits.elementAt(i);
            g.fillArc(bomb.x - 5, bomb.y - 10, 10, 10, 0, 360);
        }
        // A purple box marks each actor that has any status effect bit set.
        for (int i = 0; i < actorEffects.length; i++) {
            GameActor actor = ActorManager.actors[i];
            if (actor != null && actorEffects[i] != 0) {
                g.setColor(0xcc00ff);
                g.drawRect(actor.posX - 14, actor.posY - 36, 28, 36);
            }
        }
        bullets.paint(g);
        effects.paint(g);
        hitMarks.paint(g);
        // Undoes the camera shift, so the HUD draws in screen coordinates.
        g.translate(camX, camY);
        paintHud(g, w, h);
    }

    private void paintHud(Graphics g, int w, int h) {
        g.setColor(0xffffff);
        g.drawString(statsText, 2, 2, Graphics.TOP | Graphics.LEFT);
        turnClock.paint(g, w - 2, 2);
        int cx = w / 2;
        g.setColor(0xffffff);
        // The wind arrow runs from (cx, 8) by the wind vector with y flipped; wind (10, 4) ends at
        // (cx + 10, 4). The label shows only the x part.
        g.drawLine(cx, 8, cx + windX, 8 - windY);
        g.fillRect(cx + windX - 1, 7 - windY, 3, 3);
        g.drawString("Gió " + windX, cx, 12, Graphics.TOP | Graphics.HCENTER);
        if (mapEffect >= 0 || playerEffect >= 0) {
            g.drawString("Hiệu ứng " + Math.max(mapEffect, playerEffect), 2, 18, Graphics.TOP | Graphics.LEFT);
        }
        // The shot meter and the item key appear only on my turn.
        if (ActorManager.isMyTurn()) {
            shotMeter.paint(g, 10, h - 14, w - 20);
            TextFonts.font.drawString(g, softKeyLeft.label, 3, h - 32, 0);
        }
        TextFonts.font.drawString(g, softKeyRight.label, w - 3, h - 32, 1);
        if (GameCanvas.largeScreen) {
            g.setColor(0xff4040);
            // The circle is 50 px wide from fireButtonX - 15, so its centre is 10 px right of and
            // below the stored point.
            g.fillArc(fireButtonX - 15, fireButtonY - 15, 50, 50, 0, 360);
            g.setColor(0xffffff);
            g.drawRect(leftButtonX, leftButtonY, 60, 40);
            g.drawRect(rightButtonX, rightButtonY, 60, 40);
        }
        // Each text rises 1 px a frame and is removed from both vectors at the same index once its
        // 40 frames run out.
        for (int i = floatTexts.size() - 1; i >= 0; i--) {
            Object[] entry = (Object[]) floatPositions.elementAt(i);
            int[] pos = (int[]) entry[0];
            if (entry[1] != null) {
                g.drawImage((Image) entry[1], pos[0], pos[1], Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.setColor(0xffff00);
            g.drawString((String) floatTexts.elementAt(i), pos[0], pos[1], Graphics.TOP | Graphics.HCENTER);
            pos[1]--;
            if (--pos[2] <= 0) {
                floatTexts.removeElementAt(i);
                floatPositions.removeElementAt(i);
            }
        }
        if (resultText != null && resultTimer > 0) {
            g.setColor(0xffff00);
            g.drawString(resultText, w / 2, h / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    // the left soft key on my turn: a menu of the items chosen in the room, one a turn (GameActor.useItem)
    static final class ItemChoice implements Action {
        /**
         * -1 opens the menu of items; 0 or more uses that slot directly.
         */
        private final int place;

        ItemChoice(int place) {
            this.place = place;
        }

        public void run() {
            GameActor me = me();
            // No item use when it is not my turn or the turn is already done.
            if (me == null || !ActorManager.isMyTurn() || GameActor.turnDone) {
                return;
            }
            if (place >= 0) {
                me.useItem(me.itemSlots[place], false, place);
                return;
            }
            Vector keys = new Vector();
            // Once an item has been used this turn the loop adds nothing, so the menu opens empty;
            // slots below 0 are empty and skipped.
            for (int k = 0; k < me.itemSlots.length && !me.itemUsed; k++) {
                if (me.itemSlots[k] >= 0) {
                    keys.addElement(new SoftKey(InventorySlot.names[me.itemSlots[k]], new ItemChoice(k)));
                }
            }
            GameCanvas.menu.open(keys, 0);
        }
    }
}
