/*
 * Shows a dialog of wrapped text above a Panel, with Cancel and OK soft keys. The constructor
 * places the panel near the bottom, 15 pixels higher on large screens. setup fills in the text,
 * panel mode and actions, so it must run before the first paint. Keys and updates reach the panel
 * before the base dialog. On large screens, a pointer release inside the panel also clicks it.
 */
package unnamed;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class TextDialog extends DialogPanel {
    private String[] lines;
    public Panel panel;
    private Action okAction;
    private Action cancelAction;
    private int bottomOffset = 0;

    public TextDialog() {
        bottomOffset = GameCanvas.largeScreen ? 15 : 0;
        this.panel = new Panel();
        this.panel.x = 20;
        this.panel.y = GameCanvas.screenHeight - UiPanel.pad - 48 - bottomOffset;
        this.panel.width = GameCanvas.screenWidth - 40;
        this.panel.height = UiPanel.pad + 2;
        this.panel.visible = true;
        this.bottom = this.panel.bottom;
    }

    public final void setup(String text, Action onOk, Action onCancel, int inputMode) {
        this.panel.setTitle("");
        this.panel.setMode(inputMode);
        this.lines = TextFonts.smallFont.wrap(text, GameCanvas.screenWidth - 40);
        this.okAction = onOk;
        this.cancelAction = onCancel;
        this.softKeyLeft = new SoftKey(Strings.cancelLabel(), this.cancelAction);
        this.softKeyRight = new SoftKey("OK", this.okAction);
    }

    public final void paint(Graphics graphics) {
        UiPanel.drawFrame(8, GameCanvas.screenHeight - 102 - this.bottomOffset, GameCanvas.screenWidth - 16, 69, graphics);
        // Starts half the lines above a fixed point so the block stays vertically centred: 4 lines
        // of height 12 start 24 pixels above screenHeight - 85.
        int lineY = GameCanvas.screenHeight - 35 - 50 - (this.lines.length >> 1) * TextFonts.smallFont.getHeight();

        for (int i = 0; i < this.lines.length; i++) {
            TextFonts.smallFont.drawString(graphics, this.lines[i], GameCanvas.centerX, lineY - this.bottomOffset, 2);
            lineY += TextFonts.smallFont.getHeight();
        }

        this.panel.paint(graphics);
        super.paint(graphics);
    }

    public final void keyPressed(int keyCode) {
        this.panel.keyPressed(keyCode);
        super.keyPressed(keyCode);
    }

    public final void update() {
        this.panel.update();
        if (GameCanvas.largeScreen && GameCanvas.pointerReleased && GameCanvas.isPointerIn(this.panel.x, this.panel.y, this.panel.width, this.panel.height)) {
            this.panel.click();
        }

        super.update();
    }
}
