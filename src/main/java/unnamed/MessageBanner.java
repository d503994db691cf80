/*
 * Scrolling banner across the top of the screen. Queued messages scroll from right to left one at
 * a time, and the banner removes itself once the queue is empty. show() keeps at most one banner
 * in the shared popup list, addMessage queues text, tick() moves it, and paint draws only the head
 * message.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

public final class MessageBanner extends Popup {
    private Vector messages = new Vector();
    /**
     * offsetX is the current x shift. limit is the shift at which the head message has fully left
     * the screen.
     */
    private int offsetX;
    private int limit;

    public final void show() {
        boolean exists = false;
        for (int i = 0; i < GameCanvas.popups.size(); i++) {
            Popup p = (Popup) GameCanvas.popups.elementAt(i);
            if (p instanceof MessageBanner) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            super.show();
        }
    }

    public final void addMessage(String text) {
        if (messages.size() == 0) {
            // The limit is the text width plus the 10 px left margin used in paint, negated, so a
            // 100 px message gives -110.
            limit = -TextFonts.bold.getWidth(text) - 10;
        }
        messages.addElement(text);
        if (messages.size() == 1) {
            // Only the first queued message resets the position. Later ones wait and do not
            // interrupt the one already scrolling.
            offsetX = GameCanvas.screenWidth;
        }
    }

    public final void tick() {
        // At 2 px per tick, a 100 px message starting at x = 240 leaves after 176 ticks, when 240
        // - 2n first drops below -110.
        offsetX -= 2;
        if (offsetX < limit) {
            offsetX = GameCanvas.screenWidth;
            messages.removeElementAt(0);
            // An empty queue removes the banner from the popups, and neither tick nor paint is
            // reached again.
            if (messages.size() <= 0) {
                GameCanvas.popups.removeElement(this);
                return;
            }
            limit = -TextFonts.bold.getWidth((String) messages.elementAt(0)) - 10;
        }
    }

    public final void paint(Graphics g) {
        // Resets the translation to the origin so the banner does not depend on how earlier
        // painting left the graphics context.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The second clip replaces the first, so drawing is limited to the top 50 px band.
        g.setClip(0, 0, GameCanvas.screenWidth, 50);
        g.translate(offsetX, 0);

        String msg = (String) messages.elementAt(0);
        // The text sits lower (y 20 instead of 2) while the overlay scene is showing.
        if (GameCanvas.scene != GameCanvas.overlayScene) {
            TextFonts.bold.drawString(g, msg, 10, 2, 0);
        } else {
            TextFonts.bold.drawString(g, msg, 10, 20, 0);
        }
    }
}
