/*
 * Paints the centered loading frame with its text. While downloading, the frame grows from 34 to
 * 50 pixels to fit a bar under the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// The loading box over the screen; while the data of msg 90 downloads it shows the progress (0-100).
public final class LoadingScreen {
    public static boolean downloading;
    public static int progressFrom;
    public static int progressTo;
    private static int progress;

    public static void paint(Graphics g, String text) {
        int w = GameCanvas.screenWidth - 40;
        int h = downloading ? 50 : 34;
        int y = (GameCanvas.screenHeight - h) / 2;
        UiPanel.drawFrame(20, y, w, h, g);
        TextFonts.font.drawString(g, text, GameCanvas.centerX, y + 8, 2);
        if (downloading) {
            // Each paint moves progress one step toward progressTo, and restarts it at
            // progressFrom if it lies outside that range; e.g. 20 to 40 gives 20, 21 and so on,
            // stopping at 40.
            if (progress < progressFrom || progress > progressTo) {
                progress = progressFrom;
            } else if (progress < progressTo) {
                progress++;
            }
            g.setColor(0x404040);
            g.fillRect(30, y + 32, w - 20, 8);
            g.setColor(0x40E040);
            g.fillRect(30, y + 32, (w - 20) * Math.min(progress, 100) / 100, 8);
        }
    }
}
