package unnamed;

import javax.microedition.lcdui.Graphics;

// A shot in flight along the path points sent by the server; statics: the shot parameters of msg 22/84.
public class Bullet {
    public static byte angle;
    public static byte count;
    private final short[] xs;
    private final short[] ys;
    private final short[] hitXs;
    private final short[] hitYs;
    private final byte type;
    private int index;

    public static void reset() {
        angle = 0;
        count = 0;
    }

    Bullet(byte type, short[] xs, short[] ys, short[] hitXs, short[] hitYs) {
        this.type = type;
        this.xs = xs;
        this.ys = ys;
        this.hitXs = hitXs;
        this.hitYs = hitYs;
    }

    int x() {
        return xs[Math.min(index, xs.length - 1)];
    }

    int y() {
        return ys[Math.min(index, ys.length - 1)];
    }

    // moves on; false when it has exploded at the end of its path
    boolean update() {
        index += 2;
        if (index < xs.length) {
            return true;
        }
        int radius = BulletPath.radius(type);
        Icons.terrain.explode(x(), y(), radius);
        new Effect(x(), y(), (byte) 1);
        for (int i = 0; hitXs != null && i < hitXs.length; i++) {
            Icons.terrain.explode(hitXs[i], hitYs[i], radius);
            new Effect(hitXs[i], hitYs[i], (byte) 1);
        }
        SoundManager.playSound(1);
        return false;
    }

    void paint(Graphics g) {
        g.setColor(0x202020);
        g.fillArc(x() - 3, y() - 3, 6, 6, 0, 360);
    }
}
