package unnamed;

import javax.microedition.lcdui.Image;

public class GameUtil {
    // shield animation strip: 4 frames of 41x47
    public static Image shieldImage = Image.createImage(41, 47 * 4);

    // where (x2, y2) lies from (x1, y1): 0 left, 1 right, 2 above, 3 below
    public static int directionTo(int x1, int y1, short x2, short y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? 0 : 1;
        }
        return dy < 0 ? 2 : 3;
    }
}
