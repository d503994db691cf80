/*
 * Runs one shot from firing to explosion. fire turns each non-empty path into a Bullet and sets
 * GameFlags.locked while any bullet is flying. update advances the bullets, drops those that have
 * exploded and points the camera at the first one still flying. shotDone clears the lock, returns
 * the shooter from state 4 to state 0 and sets GameCanvas.actionDone. A shot with no usable path
 * finishes inside fire.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import selnoVo.GameCanvas;

// Icons.bullets: the shot in flight; when its last bullet has exploded the waiting reader goes on.
public class BulletManager {
    public int activeCount;
    private final Vector bullets = new Vector();
    /**
     * -1 means no shooter is known; shotDone then leaves every actor unchanged.
     */
    private byte shooter = -1;

    public void fire(byte shotType, byte actorId, byte gunType, short[][] pathXs, short[][] pathYs, byte force1, byte force2,
            short[][] hitXs, short[][] hitYs, int bulletId) {
        shooter = actorId;
        for (int i = 0; i < pathXs.length; i++) {
            // Null or empty paths are skipped, so activeCount can be smaller than the number of
            // paths; hitXs[i] may be null because Bullet checks for it.
            if (pathXs[i] != null && pathXs[i].length > 0) {
                bullets.addElement(new Bullet(gunType, pathXs[i], pathYs[i], hitXs[i], hitYs[i]));
            }
        }
        activeCount = bullets.size();
        SoundManager.playSound(0);
        GameFlags.locked = activeCount > 0;
        if (activeCount == 0) {
            shotDone();
        }
    }

    void update() {
        if (activeCount == 0) {
            return;
        }
        // The loop runs backwards so that removing an element does not shift bullets that have not
        // been visited yet.
        for (int i = bullets.size() - 1; i >= 0; i--) {
            if (!((Bullet) bullets.elementAt(i)).update()) {
                bullets.removeElementAt(i);
            }
        }
        if (!bullets.isEmpty()) {
            Bullet first = (Bullet) bullets.elementAt(0);
            GameMap.focus(first.x(), first.y(), (byte) 1);
        }
        activeCount = bullets.size();
        if (activeCount == 0) {
            // The screen shakes only when the last bullet of a shot explodes during update, not
            // when fire finds nothing to launch.
            GameCanvas.shakeTime = 6;
            shotDone();
        }
    }

    private void shotDone() {
        GameFlags.locked = false;
        GameActor actor = shooter >= 0 ? ActorManager.actors[shooter] : null;
        // Only an actor in state 4 is reset, so any other state the actor is in is left as it is.
        if (actor != null && actor.state == 4) {
            actor.state = 0;
            actor.updateFrame();
        }
        GameCanvas.actionDone = true;
    }

    void paint(Graphics g) {
        for (int i = 0; i < bullets.size(); i++) {
            ((Bullet) bullets.elementAt(i)).paint(g);
        }
    }

    void clear() {
        bullets.removeAllElements();
        activeCount = 0;
    }
}
