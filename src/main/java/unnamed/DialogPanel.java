package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// A dialog drawn over the current screen; it takes the keys while it is GameCanvas.activeDialog.
public abstract class DialogPanel extends UiPanel {
    public int bottom;

    public void paint(Graphics g) {
        drawSoftKeys(g, softKeyLeft, softKeyMiddle, softKeyRight);
    }

    public void update() {
        if (GameCanvas.keyPressed[5]) {
            // Cleared first so one press is handled once, not again on the next update.
            GameCanvas.keyPressed[5] = false;
            // Key 5 runs the middle key's action, or the right key's when there is no middle one.
            SoftKey k = softKeyMiddle != null ? softKeyMiddle : softKeyRight;
            if (k != null && k.action != null) {
                k.action.run();
            }
        }
    }
}
