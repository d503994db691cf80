package unnamed;

import javax.microedition.lcdui.Graphics;
import selnoVo.GameCanvas;

// The actors of the battle (players 0..7, extra/boss actors after them) and whose turn it is.
public class ActorManager {
    /**
     * The slot is the actor index sent in messages. Empty slots are null and are skipped by every
     * loop here.
     */
    public static GameActor[] actors = new GameActor[16];
    public static int turnIndex;
    public static byte turnTime = 30;

    public static boolean isMyTurn() {
        return turnIndex == Icons.myIndex;
    }

    // a walk of another player (msg 21): updateActor walks it to its start position, then notifies readerLock
    public static void move(byte index, short x, short y) {
        GameActor actor = actors[index];
        // The player's own actor is never moved by this call; only other players follow walks.
        if (actor != null && index != Icons.myIndex) {
            actor.startXPos = x;
            actor.startYPos = y;
            actor.waitingNotify = true;
        }
    }

    public static void moveActor(byte index, short x, short y) {
        if (actors[index] != null) {
            actors[index].startMove(x, y);
        }
    }

    // a flight to (x, y) (msg 93); ends with GameCanvas.actionDone
    public static void fly(byte index, short x, short y) {
        if (actors[index] != null) {
            actors[index].arrived = false;
            actors[index].startXPos = x; // where updateActor keeps it after the flight
            actors[index].startYPos = y;
            actors[index].startMove(x, y);
        }
    }

    public static void placeActor(byte index, short x, short y) {
        setPosition(index, x, y);
    }

    public static void setPosition(byte index, short x, short y) {
        GameActor actor = actors[index];
        if (actor != null) {
            actor.posX = x;
            actor.posY = y;
            actor.startXPos = x;
            actor.startYPos = y;
            actor.lastX = x;
            actor.setHome(x, y);
        }
    }

    public static void nextTurn(byte index) {
        turnIndex = index;
        GameActor.turnDone = false;
        GameActor actor = actors[index];
        if (actor != null) {
            actor.shootTimer = 0;
            actor.shootTimer2 = 0;
            actor.itemUsed = false; // an item and a walk of 60 steps a turn
            actor.stepCount = 0;
            // Only the player's own actor waits for input on its turn.
            actor.waiting = index == Icons.myIndex;
            // State 5 survives a new turn; every other state goes back to 0.
            if (actor.state != 5) {
                actor.state = 0;
            }
        }
        Icons.camera.select(index);
    }

    static void update() {
        for (int i = 0; i < actors.length; i++) {
            GameActor actor = actors[i];
            if (actor == null) {
                continue;
            }
            if (actor.movingToDest) {
                actor.stepMove(4);
                continue; // in flight: updateActor would walk it back and let it fall
            }
            actor.updateGrab();
            actor.updateActor();
            if (actor.hitPending) {
                // a melee hit on the target of setTarget (msg 124)
                actor.hitPending = false;
                // pendingHit is an index into actors.
                GameActor target = actors[actor.pendingHit];
                if (target != null) {
                    Icons.effects.spawn(target.posX, target.posY - 12, (byte) 5);
                }
                // This is set even when the target slot is empty, so the action still ends.
                GameCanvas.actionDone = true;
            }
        }
    }

    static void render(Graphics g) {
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null) {
                actors[i].render(g);
            }
        }
    }

    static void clear() {
        for (int i = 0; i < actors.length; i++) {
            actors[i] = null;
        }
        // After a clear, turn 0 is current.
        turnIndex = 0;
    }
}
