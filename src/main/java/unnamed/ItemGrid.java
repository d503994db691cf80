/*
 * Keeps the scroll and layout state of the chest's item grid in static fields. paint lays items
 * out 8 per row in 20 px cells, or 4 per row in 40 px cells on a large screen, clipped and shifted
 * by scrollPos. On small screens it also moves scrollTarget to keep the selected cell visible.
 * updateScroll eases scrollPos toward the target each frame, while drag and indexAt turn pointer
 * moves into a target or a tapped cell.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the scrolling item grid of the chest (the shop and equipment screens draw the same grid themselves)
final class ItemGrid {
    static int maxScroll;
    static int scrollTarget;
    private static int scrollPos;
    private static int scrollVel;
    private static int savedScroll;
    private static boolean dragging;

    private static int cellSize() {
        return GameCanvas.largeScreen ? 40 : 20;
    }

    private static int columns() {
        return GameCanvas.largeScreen ? 4 : 8;
    }

    static void paint(Graphics g, int x, int y, Vector items, int selected) {
        int cell = cellSize();
        int off = GameCanvas.largeScreen ? 9 : 0;
        g.setClip(x - 2, y - 2, 170, 72);
        g.translate(0, -scrollPos);
        for (int i = 0; i < items.size(); i++) {
            int cx = x + i % columns() * cell + off;
            int cy = y + i / columns() * cell + (GameCanvas.largeScreen ? 5 : 0);
            if (i == selected) {
                g.setColor(16767817);
                g.fillRect(cx - 2, cy - 2, 20, 20);
                if (!GameCanvas.largeScreen) {
                    // Keeps the selected row one cell below the top; the third row (cy = y + 40)
                    // gives a target of 20.
                    scrollTarget = cy - (y + 20);
                }
            }
            ((EquipItem) items.elementAt(i)).paint(g, cx, cy);
        }
        g.translate(0, -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    static void updateScroll() {
        if (scrollPos != scrollTarget) {
            // Velocity gains four times the distance, position moves by velocity / 16, and the low
            // four bits carry over. From 0 toward 40: a step of 10, then velocity 120, a step of
            // 7, and 8 kept.
            scrollVel += scrollTarget - scrollPos << 2;
            scrollPos += scrollVel >> 4;
            scrollVel &= 0xF;
        }
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    static void drag(int pageCount) {
        if (!dragging) {
            savedScroll = scrollPos;
            dragging = true;
        }
        scrollTarget = savedScroll - (GameCanvas.pointerY - GameCanvas.pointerPressY);
        // With 5 rows of 20 px the target stops at 80, so the last row can reach the top.
        int limit = pageCount * cellSize() - cellSize();
        if (scrollTarget > limit) {
            scrollTarget = limit;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    // cell under a short tap inside the grid of the panel at x,y, or -1
    static int indexAt(int x, int y) {
        dragging = false;
        // A move of 10 px or more counts as a drag, not a tap; the touch area is 160x80, starting
        // 20 px below y.
        if (Math.abs(GameCanvas.pointerY - GameCanvas.pointerPressY) >= 10 || !GameCanvas.isPointerIn(x, y + 20, 160, 80)) {
            return -1;
        }
        // The row comes from the press point plus scrollTarget, so scrolled content maps to the
        // right row.
        int row = (scrollTarget + GameCanvas.pointerPressY - y - 20) / cellSize();
        int col = (GameCanvas.pointerX - x - 8) / cellSize();
        if (col < 0 || col >= columns()) {
            return -1;
        }
        return row * columns() + col;
    }
}
