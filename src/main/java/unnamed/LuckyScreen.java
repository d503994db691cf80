/*
 * Animates the lucky draw. showPrizes stores the prizes and winner and sets a step count. tick
 * moves the cursor one box every delay ticks and slows down near the end. paint lays ten boxes out
 * in two columns and highlights the cursor. OK is ignored until the steps run out; it then closes
 * the screen and, once per showPrizes, wakes the threads blocked on MessageHandler.readerLock.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// lucky draw (msg 110): a cursor runs over the ten prizes and stops on the winning one;
// MessageHandler waits on readerLock until the screen is closed
public final class LuckyScreen extends UiPanel implements PanelCommand.Target {
    Vector prizes = new Vector();
    int winner;
    private int cursor;
    private int steps;
    private int delay;
    private int timer;
    private boolean waiting;

    public LuckyScreen() {
        softKeyMiddle = new SoftKey("OK", new PanelCommand(this, 0));
    }

    public void showPrizes(Vector prizes, byte luckyNumber) {
        this.prizes = prizes;
        winner = luckyNumber;
        cursor = 0;
        // at least two rounds, ending on the winner
        steps = 20 + ((winner % 10) + 10) % 10;
        delay = 1;
        timer = 0;
        waiting = true;
        // previous is left unchanged when the draw is already on screen, so closing never returns
        // to this same screen.
        if (GameCanvas.currentScreen != this) {
            previous = GameCanvas.currentScreen;
        }
        show();
    }

    public void command(int id) {
        if (steps > 0) {
            return;
        }
        close();
        // The flag makes the notify happen once, even if OK is pressed again after closing.
        if (waiting) {
            waiting = false;
            synchronized (MessageHandler.readerLock) {
                MessageHandler.readerLock.notifyAll();
            }
        }
    }

    public void tick() {
        super.tick();
        if (steps > 0 && ++timer >= delay) {
            timer = 0;
            cursor = (cursor + 1) % 10;
            steps--;
            // The last six steps each add 2 to the delay, so the pause grows 3, 5, 7, 9, 11, 13
            // ticks before the cursor stops.
            if (steps < 6) {
                delay += 2;
            }
        }
    }

    private static String text(LuckyPrize prize) {
        // Type 0 uses the coin unit, 1 the gold unit, 2 exp, and any other type reads as an item.
        String unit = prize.type == 0 ? Strings.coinUnit() : prize.type == 1 ? Strings.goldUnit() : prize.type == 2 ? " exp" : " item";
        return (prize.amount > 1 ? prize.amount + "x" : "") + prize.value + unit;
    }

    public void paint(Graphics g) {
        UiPanel.drawBackground(g);
        int w = GameCanvas.screenWidth / 2 - 10;
        TextFonts.titleFont.drawString(g, "May m\u1eafn", GameCanvas.screenWidth / 2, 3, 3);
        for (int i = 0; i < prizes.size() && i < 10; i++) {
            // i % 2 picks the column and i / 2 the row; i = 5 lands in the right column, third
            // row, at y 76.
            int x = 6 + i % 2 * (w + 8);
            int y = 24 + i / 2 * 26;
            g.setColor(i == cursor ? 16765440 : 3832504);
            g.fillRoundRect(x, y, w, 22, 6, 6);
            TextFonts.smallFont.drawString(g, text((LuckyPrize) prizes.elementAt(i)), x + w / 2, y + 4, 2);
        }
        // Once stopped, the cursor rests on the winning box; the size check avoids reading past a
        // shorter prize list.
        if (steps == 0 && cursor < prizes.size()) {
            TextFonts.nameFont.drawString(g, "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c: " + text((LuckyPrize) prizes.elementAt(cursor)), GameCanvas.screenWidth / 2, 24 + 5 * 26 + 4, 2);
        }
        super.paint(g);
    }
}
