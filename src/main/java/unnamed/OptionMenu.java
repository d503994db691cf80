/*
 * Holds the popup's items and selection. open shows the menu only when the list is not empty.
 * update moves the selection with keys 2 and 8 or a tap, and run executes the chosen item. The
 * menu sits above the soft key bar and grows upward one row per item; its width follows the
 * longest label.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// The popup list of commands (GameCanvas.menu): a Vector of SoftKey; choosing one closes the menu and runs it.
public final class OptionMenu extends UiPanel implements Action {
    public boolean visible;
    Vector items = new Vector();
    private int selected;

    public OptionMenu() {
        softKeyLeft = new SoftKey(Strings.selectLabel(), this);
        softKeyRight = new SoftKey(Strings.backLabel(), new ResumeGameAction(null));
    }

    public final void open(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        // Clearing the keys keeps the press that opened the menu from also moving or firing it.
        GameCanvas.clearKeys();
        visible = items.size() > 0;
    }

    /**
     * The menu is hidden before the action runs, so an action that opens another menu leaves that
     * new menu visible.
     */
    public final void run() {
        visible = false;
        SoftKey k = (SoftKey) items.elementAt(selected);
        if (k.action != null) {
            k.action.run();
        }
    }

    private int rowHeight() {
        return TextFonts.font.getHeight() + 6;
    }

    private int top() {
        // The bottom edge sits 8 pixels above the bar; e.g. 3 rows of 20 pixels on a 320-high
        // screen with a 25-pixel bar give 320 - 25 - 60 - 8 = 227.
        return GameCanvas.screenHeight - UiPanel.barHeight - items.size() * rowHeight() - 8;
    }

    public final void update() {
        int n = items.size();
        if (GameCanvas.keyPressed[2]) {
            selected = (selected + n - 1) % n;
        }
        if (GameCanvas.keyPressed[8]) {
            selected = (selected + 1) % n;
        }
        boolean fire = GameCanvas.keyPressed[5];
        // All three keys are consumed every frame, so a flag still set is not acted on again.
        GameCanvas.keyPressed[2] = GameCanvas.keyPressed[8] = GameCanvas.keyPressed[5] = false;
        // A tap inside the rows selects the row under it and runs it at once.
        if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(0, top(), GameCanvas.screenWidth, n * rowHeight())) {
            selected = (GameCanvas.pointerY - top()) / rowHeight();
            fire = true;
        }
        if (fire) {
            run();
        }
    }

    public final void paint(Graphics g) {
        int w = GameCanvas.screenWidth * 2 / 3;
        for (int i = 0; i < items.size(); i++) { // as wide as the longest label, up to the screen's width
            w = Math.min(Math.max(w, TextFonts.font.getWidth(((SoftKey) items.elementAt(i)).label) + 16), GameCanvas.screenWidth - 4);
        }
        int y = top();
        drawFrame(2, y - 4, w, items.size() * rowHeight() + 8, g);
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                g.setColor(0xE08020);
                g.fillRect(6, y + i * rowHeight(), w - 8, rowHeight());
            }
            TextFonts.font.drawString(g, ((SoftKey) items.elementAt(i)).label, 10, y + i * rowHeight() + 3, 0);
        }
        super.paint(g);
    }
}
