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

    public final void show(int duration, int x, int y, String string) {
        String message = string;
        int yPos = y;
        int xPos = x;
        int time = duration;
        MessageBox box = this;
        this.lines = TextFonts.wrap.wrap(message, box.boxWidth);
        box.boxHeight = 10 * box.lines.length + 4;
        box.iconX = xPos - 2;
        box.iconY = yPos - 4;
        box.boxX = box.iconX - box.boxWidth / 2;
        box.boxY = box.iconY - box.boxHeight;
        box.timer = time;
        super.show();
    }

    public final void tick() {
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
