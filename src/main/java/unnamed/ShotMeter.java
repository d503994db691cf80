/*
 * Draws a charge bar for the local player's actor, plus a red marker at the highest charge seen
 * since reset, which clears that peak.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Icons.shotMeter: the power bar of my charging shot.
public class ShotMeter {
    private int best;

    public void reset() {
        best = 0;
    }

    void paint(Graphics g, int x, int y, int w) {
        // An index out of range or an empty actor slot draws nothing and leaves the peak
        // unchanged.
        GameActor me = Icons.myIndex >= 0 && Icons.myIndex < ActorManager.actors.length ? ActorManager.actors[Icons.myIndex] : null;
        if (me == null) {
            return;
        }
        // Charge is the larger of the two shoot timers, capped at 30; with w 61 and power 15 the
        // fill is 60 * 15 / 30 = 30 pixels wide.
        int power = Math.min(30, Math.max(me.shootTimer, me.shootTimer2));
        best = Math.max(best, power);
        g.setColor(0x202020);
        g.drawRect(x, y, w, 6);
        g.setColor(0xffaa00);
        g.fillRect(x + 1, y + 1, (w - 1) * power / 30, 5);
        g.setColor(0xff0000);
        g.drawLine(x + (w - 1) * best / 30, y, x + (w - 1) * best / 30, y + 6);
    }
}
