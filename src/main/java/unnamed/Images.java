package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Small UI images drawn in code (no art ships): the four arrows (0 up, 1 down, 2 left, 3 right) and rank marks.
public final class Images {
    public static int itemCount = 8;
    public static Image[] arrows = new Image[4];

    static {
        for (int i = 0; i < 4; i++) {
            arrows[i] = Image.createImage(13, 11);
            Graphics g = arrows[i].getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 13, 11);
            g.setColor(0xF0D060);
            if (i == 0) {
                g.fillTriangle(6, 0, 0, 10, 12, 10);
            } else if (i == 1) {
                g.fillTriangle(0, 0, 12, 0, 6, 10);
            } else if (i == 2) {
                g.fillTriangle(0, 5, 12, 0, 12, 10);
            } else {
                g.fillTriangle(0, 0, 12, 5, 0, 10);
            }
        }
    }

    // the mark of a rank (index) centred at x, y
    public static void drawIcon(byte index, int x, int y, int anchor, Graphics g) {
        if (index < 0) {
            return;
        }
        int[] colors = {0xA0A0A0, 0x40C040, 0x4080FF, 0xC040FF, 0xFFC000, 0xFF4040};
        g.setColor(colors[index % colors.length]);
        g.fillTriangle(x, y - 4, x - 4, y, x + 4, y);
        g.fillTriangle(x, y + 4, x - 4, y, x + 4, y);
    }
}
