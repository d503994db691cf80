/*
 * A short animation that adds itself to Icons.effects when constructed. update moves it by its
 * velocity, adds gravity only if it is moving, and returns false after its twelfth call;
 * EffectList then removes it. paint picks the shape and colour from type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A short battle animation (explosion, smoke, item use, particle); it registers itself in Icons.effects.
public class Effect {
    int x;
    int y;
    int vx;
    int vy;
    byte type;
    byte ownerId = -1;
    byte itemId = -1;
    int age;

    public Effect(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        Icons.effects.addElement(this);
    }

    public Effect(int x, int y, byte type, byte ownerId, byte itemId) {
        this(x, y, type);
        this.ownerId = ownerId;
        this.itemId = itemId;
    }

    // false once it has played out
    boolean update() {
        x += vx;
        y += vy;
        // Only effects with a velocity fall; effects with no velocity stay where they were placed.
        if (vx != 0 || vy != 0) {
            vy++;
        }
        // age is incremented before the test, so the effect lives exactly 12 updates.
        return ++age < 12;
    }

    void paint(Graphics g) {
        // The radius grows with age, from 2 at age 0 to 13 at age 11.
        int r = 2 + age;
        if (type == 1 || type == 7) {
            g.setColor(age < 6 ? 0xffdd33 : 0xff6600);
            // Types 1 and 7 fill a disc of radius 2r, which turns from yellow to orange halfway
            // through.
            g.fillArc(x - r * 2, y - r * 2, r * 4, r * 4, 0, 360);
        } else if (type == 10 || type == 20) {
            g.setColor(0xffffaa);
            g.fillRect(x - 1, y - 1, 3, 3);
        } else {
            g.setColor(type == 4 || type == 3 ? 0x66ff66 : 0xcccccc);
            g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
            if (itemId >= 0) {
                g.drawString(String.valueOf(itemId), x, y - r - 2, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
}
