/*
 * The Vector that Effect constructors add themselves to. update steps every effect and drops the
 * ones that have finished, and paint draws them in the order they were added.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

// Icons.effects: the running Effects.
public class EffectList extends Vector {
    public void spawn(int x, int y, byte type) {
        new Effect(x, y, type);
    }

    public void spawnParticle(int x, int y, int vx, int vy, byte type) {
        // The Effect constructor has already added the effect to the list, so setting the velocity
        // afterwards is enough.
        Effect effect = new Effect(x, y, type);
        effect.vx = vx;
        effect.vy = vy;
    }

    void update() {
        // The loop runs backwards so that removing an element does not skip the next effect.
        for (int i = size() - 1; i >= 0; i--) {
            if (!((Effect) elementAt(i)).update()) {
                removeElementAt(i);
            }
        }
    }

    void paint(Graphics g) {
        for (int i = 0; i < size(); i++) {
            ((Effect) elementAt(i)).paint(g);
        }
    }
}
