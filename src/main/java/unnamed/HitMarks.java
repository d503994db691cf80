/*
 * Shows short yellow rings where a hit lands: show queues a mark, and each paint call grows every
 * ring by one step and drops it after nine frames.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

// Icons.hitMarks: a short burst where an actor took damage or gained experience.
public class HitMarks {
    private final Vector marks = new Vector();

    public void show(int x, int y) {
        marks.addElement(new int[] {x, y, 0});
    }

    void paint(Graphics g) {
        g.setColor(0xffff00);
        for (int i = marks.size() - 1; i >= 0; i--) {
            int[] m = (int[]) marks.elementAt(i);
            // The radius grows from 4 at frame 0 to 20 at frame 8; the backward loop lets a
            // finished mark be removed without skipping the next one.
            int r = 4 + m[2] * 2;
            g.drawArc(m[0] - r, m[1] - 12 - r, r * 2, r * 2, 0, 360);
            if (++m[2] > 8) {
                marks.removeElementAt(i);
            }
        }
    }
}
