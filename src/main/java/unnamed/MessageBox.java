/*
 * Speech-bubble popup. show wraps the text to a 60-pixel width, places the box above the anchor
 * point with the arrow icon below it, and adds itself to the canvas popup list. tick counts the
 * timer down and removes the bubble at zero, while paint draws the box and the centred lines.
 */
package unnamed;

import selnoVo.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox extends Popup {
    private static Image iconImage = Icons.bubbleArrow;
    private int timer;
    private int iconX;
    private int iconY;
    private int boxX;
    private int boxY;
    private int boxHeight;
    private int boxWidth = 60;
    private String[] lines;

    public final void show(int duration, int x, int y, String text) {
        this.lines = TextFonts.wrap.wrap(text, this.boxWidth);
        // Each wrapped line takes 10 pixels, plus 4 for padding: 3 lines give a 34-pixel box.
        this.boxHeight = 10 * this.lines.length + 4;
        this.iconX = x - 2;
        this.iconY = y - 4;
        this.boxX = this.iconX - this.boxWidth / 2;
        this.boxY = this.iconY - this.boxHeight;
        this.timer = duration;
        super.show();
    }

    public final void tick() {
        // A duration of zero or less leaves the timer idle, so tick never removes such a bubble.
        if (timer > 0) {
            timer--;
            if (timer == 0) {
                GameCanvas.popups.removeElement(this);
            }
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(16711553);
        graphics.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        graphics.setColor(0);
        graphics.drawRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        graphics.drawImage(iconImage, this.iconX, this.iconY, 0);
        int textY = this.boxY + 2;
        for (int line = 0; line < this.lines.length; line++) {
            TextFonts.bubble.drawString(graphics, this.lines[line], this.boxX + this.boxWidth / 2, textY, 2);
            textY += 10;
        }
    }
}
