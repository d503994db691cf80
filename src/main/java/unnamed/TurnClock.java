/*
 * Counts frames in the current turn and shows the seconds left, right-aligned, in red from 5 down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Icons.turnClock: frames since the turn began.
public class TurnClock {
    public int ticks;

    int secondsLeft() {
        // At 20 ticks a second, turnTime 30 and 250 ticks give 30 - 12 = 18, never below 0.
        return Math.max(0, ActorManager.turnTime - ticks / 20);
    }

    void paint(Graphics g, int x, int y) {
        g.setColor(secondsLeft() <= 5 ? 0xff3030 : 0xffffff);
        g.drawString(String.valueOf(secondsLeft()), x, y, Graphics.TOP | Graphics.RIGHT);
    }
}
