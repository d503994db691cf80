/*
 * Base class for screens. It holds three soft keys and draws them on a bar at the bottom, runs the
 * middle key's action on fire, and switches screens through GameCanvas.currentScreen. onShow
 * records the screen to return to; close goes back to it, or to the main panel when none was
 * recorded. Static helpers draw framed boxes, the background and the soft-key bar, and static
 * flags carry the arrow state of the battle screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

public abstract class UiPanel {
    public static int pad = 20;
    /**
     * Height of the bottom green bar, shared by drawBackground and drawSoftKeys.
     */
    public static int barHeight = 20;
    public static int panelWidth;
    // on-screen arrows of the battle screen (touch devices)
    public static boolean dpadMode;
    public static boolean leftPressed;
    public static boolean rightPressed;

    public SoftKey softKeyLeft;
    public SoftKey softKeyMiddle;
    public SoftKey softKeyRight;
    public boolean upHandled;
    public boolean downHandled;
    public UiPanel previous;

    public void paint(Graphics g) {
        drawSoftKeys(g, softKeyLeft, softKeyMiddle, softKeyRight);
    }

    // fire runs the middle soft key
    public void update() {
        // The press is cleared before the action runs, so the same press is not handled again on a
        // later update.
        if (GameCanvas.keyPressed[5] && softKeyMiddle != null && softKeyMiddle.action != null) {
            GameCanvas.keyPressed[5] = false;
            softKeyMiddle.action.run();
        }
    }

    public void tick() {
    }

    public void show() {
        // Reshowing the current screen leaves lastScreen unchanged instead of pointing it at this
        // screen.
        if (GameCanvas.currentScreen != this) {
            GameCanvas.lastScreen = GameCanvas.currentScreen;
        }
        GameCanvas.currentScreen = this;
        GameCanvas.clearKeys();
    }

    public void onShow(UiPanel previous) {
        // previous is set before show. Opening an already shown panel over another screen replaces
        // its earlier return target.
        this.previous = previous;
        show();
    }

    public void refresh() {
    }

    public void keyPressed(int keyCode) {
    }

    // goes back to the screen this one was opened over
    public void close() {
        // close calls show, not onShow, so the previous screen keeps its own previous link and can
        // in turn close further back.
        if (previous != null) {
            previous.show();
        } else if (GameCanvas.mainPanel != null) {
            GameCanvas.mainPanel.show();
        }
    }

    /**
     * Draws a filled blue rounded box with two gold rounded borders, the inner one inset by 2
     * pixels. The outer border uses w - 1 and h - 1 so it lies on the fill's last row and column.
     */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x1E3C6E);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0xF0D060);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        g.drawRoundRect(x + 2, y + 2, w - 5, h - 5, 6, 6);
    }

    public static void drawBackground(Graphics g) {
        g.setColor(0x6CB4E8);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x3C8C3C);
        g.fillRect(0, GameCanvas.screenHeight - barHeight, GameCanvas.screenWidth, barHeight);
    }

    public static void drawSoftKeys(Graphics g, SoftKey left, SoftKey middle, SoftKey right) {
        // Translation is reset to zero and the clip to the full screen, so the bar lands at screen
        // coordinates whatever the caller had set.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x3C8C3C);
        g.fillRect(0, GameCanvas.screenHeight - barHeight, GameCanvas.screenWidth, barHeight);
        // Labels start one font height plus 2 pixels above the bottom, so with barHeight 20 a font
        // up to 18 pixels high stays inside the bar.
        int y = GameCanvas.screenHeight - TextFonts.font.getHeight() - 2;
        if (left != null) {
            // The left label is left-aligned at x 3, the middle one is centred on centerX, and the
            // right one is right-aligned 3 pixels from the right edge.
            TextFonts.font.drawString(g, left.label, 3, y, 0);
        }
        if (middle != null) {
            TextFonts.font.drawString(g, middle.label, GameCanvas.centerX, y, 2);
        }
        if (right != null) {
            TextFonts.font.drawString(g, right.label, GameCanvas.screenWidth - 3, y, 1);
        }
    }

    // the shot is gone: the arrows and the fire key held for it are released
    public static void onFire() {
        leftPressed = false;
        rightPressed = false;
        GameCanvas.keys[5] = false;
    }
}
