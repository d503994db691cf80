package unnamed;

import static unnamed.Game.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameCanvas;

/** A battle on Bàn 1 of Phòng đồng, me in seat 0 against Tí Mèo in seat 1, whom the stand-in plays. */
public class BattleTest {
    private GameActor me;

    /** Into the board, "Bắt đầu", and the battle on my first turn. */
    @Before
    public void battle() throws Exception {
        Game.loggedIn();
        NetworkClient.getInstance().joinBoard((byte) 1, (byte) 0, "");
        Game.waitFor("the room", () -> GameCanvas.currentScreen == GameCanvas.roomScreen && idle());
        // Set before the start so the battle carries item 1 in slot 0, which the item test uses.
        GameCanvas.roomScreen.selectedItems[0] = 1; // the room's item choice: item 1 in place 0
        press(5);
        Game.waitFor("my first turn", () -> GameCanvas.currentScreen == GameCanvas.gameScreen && ActorManager.isMyTurn() && idle());
        // Read only after msg 20 has filled the actors.
        me = ActorManager.actors[Icons.myIndex];
    }

    /** Out of the board when the battle is still on (the reader idle on my turn), then the main panel. */
    @After
    public void back() throws Exception {
        // Released first so a key left down by a failed test does not carry into the next one.
        GameCanvas.keys[2] = GameCanvas.keys[4] = GameCanvas.keys[5] = GameCanvas.keys[8] = false;
        if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
            // Leaving mid-shot is avoided: the test waits for my turn with no bullet flying.
            Game.waitFor("my turn, nothing in flight", () -> ActorManager.isMyTurn() && Icons.bullets.activeCount == 0);
            NetworkClient.getInstance().leaveBoard();
            Game.waitFor("the board list", () -> GameCanvas.currentScreen == GameCanvas.boardListScreen && idle());
        }
        GameCanvas.mainPanel.show();
    }

    private static boolean idle() throws Exception {
        // loadingText is private; null means no loading message is shown.
        Field loading = GameCanvas.class.getDeclaredField("loadingText");
        loading.setAccessible(true);
        return loading.get(null) == null;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The stand-in's battle of this client (its x, y, hp of each seat as the server keeps them). */
    private static int[] server(String name) throws Exception {
        // The last connection is taken as this client's, the latest to connect.
        List<?> conns = (List<?>) field(Game.server, "conns");
        return (int[]) field(field(field(conns.get(conns.size() - 1), "session"), "battle"), name);
    }

    /** Holds a game key until the condition holds, then lets it go. */
    private static void hold(int key, String what, java.util.concurrent.Callable<Boolean> until) throws Exception {
        GameCanvas.keys[key] = true;
        try {
            Game.waitFor(what, until);
        } finally {
            GameCanvas.keys[key] = false;
        }
    }

    /** The explosions (effect 1) shown until my next turn. */
    private static List<Effect> explosionsUntilMyTurn() throws Exception {
        final List<Effect> seen = new java.util.ArrayList<Effect>();
        Game.waitFor("the stand-in's shot and my turn again", () -> {
            for (Object o : Icons.effects.toArray()) {
                // Effects can vanish before the wait ends, so each explosion is kept when first
                // seen.
                if (((Effect) o).type == 1 && !seen.contains(o)) {
                    seen.add((Effect) o);
                }
            }
            // Ends only after an explosion was seen, so the test server's turn cannot pass
            // unnoticed.
            return ActorManager.isMyTurn() && !seen.isEmpty() && Icons.bullets.activeCount == 0;
        });
        return seen;
    }

    @Test
    public void msg20PutsTheActorsWhereTheServerHasThemOnTheGround() throws Exception {
        assertEquals(0, Icons.myIndex);
        for (int s = 0; s < 2; s++) {
            GameActor actor = ActorManager.actors[s];
            assertEquals(server("x")[s], actor.posX);
            assertEquals(server("y")[s], actor.posY);
            assertEquals(1000, actor.hp);
            // Solid at the actor's point and air one pixel above means it stands on the surface.
            assertTrue(Icons.terrain.isSolid(actor.posX, actor.posY));
            assertFalse(Icons.terrain.isSolid(actor.posX, actor.posY - 1));
        }
        assertEquals("Tí Mèo", ActorManager.actors[1].nameTag);
        assertNull(ActorManager.actors[2]);
    }

    @Test
    public void walkStopsAtTheCratersWallAndSendsTheNewPosition() throws Exception {
        final int x = me.posX;
        final int y = me.posY;
        Icons.terrain.explode(x, y, 20);
        // The crater has radius 20, so the actor drops at least 19 pixels.
        Game.waitFor("the fall into the crater", () -> me.posY >= y + 19 && !me.airborne);
        final int[] last = {x, 0};
        hold(4, "the wall", () -> {
            // Counts polls with an unchanged x; more than 10 means the walk has stopped.
            last[1] = me.posX == last[0] ? last[1] + 1 : 0;
            last[0] = me.posX;
            return last[1] > 10;
        });
        // Stopped inside the crater, between 10 and 20 pixels left of the start.
        assertTrue("stopped at " + me.posX, me.posX < x - 10 && me.posX > x - 20);
        assertTrue(Icons.terrain.isSolid(me.posX - 1, me.posY - 5));
        Game.waitFor("the move at the server", () -> server("x")[0] == me.posX && server("y")[0] == me.posY);
    }

    @Test
    public void fireSendsTheShotAndTheReplyPathBlowsACraterAndHurts() throws Exception {
        // turnDone turns true once the shot leaves at full charge.
        hold(5, "the shot at full charge", () -> GameActor.turnDone);
        Game.waitFor("the turn passing", () -> ActorManager.turnIndex == 1);
        List<Effect> explosions = explosionsUntilMyTurn();
        // Mine explodes first and the test server's shot at me explodes last.
        Effect near = explosions.get(explosions.size() - 1); // the stand-in's shot at me
        assertFalse(Icons.terrain.isSolid(near.x, near.y));
        assertTrue(Math.abs(near.x - me.posX) < 30);
        assertTrue(me.hp < 1000);
        assertEquals(server("hp")[0], me.hp);
    }

    @Test
    public void itemUsedSendsItsIdAndDropsItsCount() throws Exception {
        int count = ItemManager.getSlot(1).count;
        press(12);
        assertTrue(GameCanvas.menu.visible);
        press(5);
        Game.waitFor("msg 26 of item 1", () -> me.currentItem == 1);
        assertEquals(count - 1, ItemManager.getSlot(1).count);
        assertEquals(-1, me.itemSlots[0]);
        press(12); // one item a turn: no menu
        assertFalse(GameCanvas.menu.visible);
    }

    @Test
    public void fallOutEndsTheBattleWithTheResultAndLeaves() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            Icons.terrain.explode(me.posX, me.posY, 300);
            Game.waitFor("the result", () -> GameCanvas.gameScreen.resultText != null);
            Icons.terrain.explode(me.posX, me.posY, 10); // a second drop out there is no second report
            assertTrue(GameCanvas.gameScreen.resultText.startsWith("THUA"));
            assertEquals(0, me.hp);
            assertEquals(5, GameCanvas.roomScreen.waitTime);
            Game.waitFor("msg 83: the main panel", () -> GameCanvas.currentScreen == GameCanvas.mainPanel);
        } finally {
            System.setOut(out);
            // Reset in finally so the countdown does not carry into the next test.
            GameCanvas.roomScreen.waitTime = 0; // the room's countdown to the next start, which only the room counts down
        }
        // With limit -1 trailing empty parts are kept, so parts minus one counts every report. Two
        // reports give three parts.
        assertEquals(1, log.toString().split("request 55 ", -1).length - 1);
    }

    /** Msg 93 flies Tí Mèo to a point above the ground; the reader goes on with msg 25 after it. */
    @Test
    public void flightReachesThePointAndTheNextMessageIsHandled() throws Exception {
        final GameActor other = ActorManager.actors[1];
        final int x = other.posX - 200, y = other.posY - 42;
        Thread reader = new Thread(() -> {
            try {
                Game.receive(93, (byte) 1, (short) x, (short) y);
                // Msg 25 sets the wind, proving the reader got past the flight.
                Game.receive(25, (byte) 3, (byte) 0);
            } catch (Exception e) {
            }
        });
        reader.start();
        try {
            // The thread ends only after both messages were handled.
            Game.waitFor("msg 25 after the flight", () -> !reader.isAlive());
        } finally {
            reader.interrupt();
        }
        Field wind = Icons.class.getDeclaredField("windX");
        wind.setAccessible(true);
        assertEquals(3, wind.getInt(null));
        final int frame = GameCanvas.tick;
        // Checked after a few frames so the flight's movement can finish.
        Game.waitFor("a few frames", () -> GameCanvas.tick > frame + 3);
        assertEquals(x, other.posX);
        assertEquals(y, other.posY);
    }

    /** My shot plays the fire sound, then the explosion's, before the stand-in's shot plays the same two. */
    @Test
    public void shotPlaysTheFireAndTheExplosionSound() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            hold(5, "the shot at full charge", () -> GameActor.turnDone);
            explosionsUntilMyTurn();
            // Restoring System.out earlier would lose the last sound lines.
            Thread.sleep(200); // the sound thread looks every 50 ms
        } finally {
            System.setOut(out);
        }
        StringBuffer sounds = new StringBuffer();
        for (String line : log.toString().split("\n")) {
            if (line.startsWith("SOUND ")) {
                // Drops the six-character "SOUND " prefix.
                sounds.append(line.substring(6)).append(' ');
            }
        }
        assertEquals("/fire.wav /shoot.wav /fire.wav /shoot.wav ", sounds.toString());
    }

    @Test
    public void rules() throws Exception {
        // the angle stays within the character's angles: up to 89 facing right, down to angleMin
        hold(2, "the top angle", () -> me.angle == 89);
        hold(8, "the lowest angle", () -> me.angle == GameActor.angleMin[me.kind]);
        assertEquals(2, me.direction);
        // a crater is air inside, ground around it stays
        int x = 500, y = 0;
        while (!Icons.terrain.isSolid(x, y)) {
            y++;
        }
        Icons.terrain.explode(x, y + 30, 20);
        assertFalse(Icons.terrain.isSolid(x, y + 30));
        assertFalse(Icons.terrain.isSolid(x - 19, y + 30));
        // Radius 20: 19 pixels left is inside the crater and 22 is outside it.
        assertTrue(Icons.terrain.isSolid(x - 22, y + 30));
        // 22 pixels below the centre lies beyond the radius, so ground remains.
        assertTrue(Icons.terrain.isSolid(x, y + 52));
        // A point outside the map at x -1 counts as air.
        assertFalse(Icons.terrain.isSolid(-1, y + 30));
        // the turn order: msg 24's actor plays, the camera follows it, a new turn has a fresh walk and item
        ActorManager.nextTurn((byte) 1);
        assertFalse(ActorManager.isMyTurn());
        assertEquals(1, Camera.follow);
        // Both are set before the next turn so the asserts show that the turn resets the walk and
        // the item.
        me.stepCount = 61;
        me.itemUsed = true;
        ActorManager.nextTurn((byte) 0);
        assertTrue(ActorManager.isMyTurn() && me.waiting);
        assertEquals(0, me.stepCount);
        assertFalse(me.itemUsed);
        assertNotNull(GameCanvas.gameScreen.softKeyLeft);
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
    }
}
