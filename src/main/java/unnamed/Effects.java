/*
 * Three clouds drift left at 1, 2 and 3 pixels per update, and each jumps to just past the right
 * edge once it has left the screen. paint draws each cloud as two overlapping ellipses. The
 * positions are static, so every caller sees the same clouds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// The moving background of the list screens: clouds drifting to the left.
public final class Effects {
    private static int[] cloudX = {10, 90, 170};
    private static final int[] CLOUD_Y = {30, 70, 110};

    public static void update() {
        for (int i = 0; i < cloudX.length; i++) {
            cloudX[i] -= i + 1;
            // A cloud reaches at most 36 pixels right of its x, so below -50 it is fully off
            // screen before it wraps.
            if (cloudX[i] < -50) {
                cloudX[i] = GameCanvas.screenWidth + 10;
            }
        }
    }

    public static void paint(Graphics g) {
        g.setColor(0xF0F8FF);
        for (int i = 0; i < cloudX.length; i++) {
            g.fillArc(cloudX[i], CLOUD_Y[i], 40, 16, 0, 360);
            g.fillArc(cloudX[i] + 12, CLOUD_Y[i] - 8, 24, 16, 0, 360);
        }
    }
}
