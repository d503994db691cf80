/*
 * Base for the framed windows. initLayout centres the window horizontally unless x was already
 * set, takes the full screen width as panelWidth and marks the window for redrawing. paint resets
 * any translation and clip left by earlier drawing, then draws the background, frame and title
 * bar. drawFrame(Graphics) draws the soft keys and clears needsRedraw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// A window over the background: title bar, body, soft keys (Inventory, Shop, Equip).
public abstract class BaseScreen extends UiPanel {
    public int x;
    public int y;
    public int width = 170;
    public int height = 180;
    public String title = "";
    public boolean closed;
    public int panelType;
    public boolean showTabs;
    public int spacing;
    public boolean needsRedraw;

    public void initLayout() {
        // An x of 0 means the window has not been placed yet; e.g. a 240-wide screen and width 170
        // give x = 35.
        if (x == 0) {
            x = (GameCanvas.screenWidth - width) / 2;
        }
        panelWidth = GameCanvas.screenWidth;
        needsRedraw = true;
    }

    public void paint(Graphics g) {
        // Translating by minus the current offset returns drawing to the screen origin, so the
        // frame lands at x, y whatever earlier painting translated.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawBackground(g);
        drawFrame(x, y, width, height, g);
        g.setColor(0x2E5C9E);
        g.fillRoundRect(x + 4, y + 3, width - 8, 17, 6, 6);
        TextFonts.titleFont.drawString(g, title, x + width / 2, y + 3, 2);
    }

    public void drawFrame(Graphics g) {
        drawSoftKeys(g, softKeyLeft, softKeyMiddle, softKeyRight);
        needsRedraw = false;
    }
}
