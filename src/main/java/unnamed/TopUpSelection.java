/*
 * Shows the lucky-draw stake choice and sends one draw with it. open() sets showing and makes this
 * the active dialog. The middle key calls reload(), which hides the dialog, shows the loading text
 * and sends the stake. update() drops the active dialog as soon as showing is false, so clearing
 * that flag is enough to close it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// The lucky draw (GameCanvas.luckyDraw): pick the stake (1000 xu or 1 lượng), then draw; msg 110 shows the prizes.
public final class TopUpSelection extends DialogPanel {
    public boolean showing;
    public Object goldOption = "1000 " + Strings.goldName();
    public Object gemOption = "1 " + Strings.gemName();
    /**
     * reload() tells the stakes apart by reference, so selected must hold one of the two option
     * objects, not an equal string.
     */
    public Object selected = goldOption;

    public TopUpSelection() {
        softKeyLeft = new SoftKey("Menu", new TopUpMenuAction(this));
        softKeyMiddle = new SoftKey("Quay", new ReloadAction(this));
        softKeyRight = new SoftKey(Strings.backLabel(), new HideFlagAction(this));
    }

    public final void open() {
        showing = true;
        GameCanvas.activeDialog = this;
    }

    // one draw with the chosen stake
    public final void reload() {
        showing = false;
        GameCanvas.activeDialog = null;
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().luckyDraw((byte) (selected == gemOption ? 1 : 0));
    }

    public final void update() {
        if (!showing) {
            GameCanvas.activeDialog = null;
            return;
        }
        super.update();
    }

    public final void paint(Graphics g) {
        int h = 70;
        // For example, a 320 px screen puts the 70 px frame at y 210, so it ends 40 px above the
        // bottom.
        int y = GameCanvas.screenHeight - h - 40;
        drawFrame(8, y, GameCanvas.screenWidth - 16, h, g);
        TextFonts.title.drawString(g, "Quay số may mắn", GameCanvas.centerX, y + 8, 2);
        TextFonts.font.drawString(g, "Mức quay: " + selected, GameCanvas.centerX, y + 30, 2);
        super.paint(g);
    }
}
