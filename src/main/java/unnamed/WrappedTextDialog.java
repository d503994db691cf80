/*
 * Dialog panel that shows word-wrapped text above its soft keys. setTextWithButtons must be called
 * before paint, because paint reads the wrapped lines. The frame grows upward for each line beyond
 * three, and the text block is centered on a fixed point near the bottom of the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

public final class WrappedTextDialog extends DialogPanel {
    String[] lines;

    public final void setTextWithButtons(String text, SoftKey keyLeft, SoftKey keyMiddle, SoftKey keyRight) {
        // Text is wrapped 50 px narrower than the screen, leaving 25 px on each side.
        int wrapWidth = GameCanvas.screenWidth - 50;
        lines = TextFonts.font.wrap(text, wrapWidth);
        super.softKeyLeft = keyLeft;
        super.softKeyMiddle = keyMiddle;
        super.softKeyRight = keyRight;
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        int yOffset = 0;
        if (GameCanvas.screenHeight < 200) {
            // Screens shorter than 200 px move the text 10 px down.
            yOffset += 10;
        }
        int extraHeight = 0;
        if (lines.length > 3) {
            // This is (lines - 3) << 3, i.e. 8 px per extra line. Five lines give 16.
            extraHeight = lines.length - 3 << 3;
        }

        // The frame's top moves up by extraHeight and its height grows by twice that, so five
        // lines give a height of 69 + 32 = 101.
        UiPanel.drawFrame(8, GameCanvas.screenHeight - 112 - extraHeight, GameCanvas.screenWidth - 16, 69 + extraHeight * 2, g);

        int totalTextHeight = lines.length * TextFonts.font.getHeight();
        // The text block is centered on screenHeight - 70. For example, 4 lines of 12 px start at
        // screenHeight - 94, before yOffset and the -10 applied when drawing.
        int yPos = GameCanvas.screenHeight - 20 - 50 - (totalTextHeight >> 1) + yOffset;
        for (int i = 0; i < lines.length; i++) {
            TextFonts.font.drawString(g, lines[i], GameCanvas.centerX, yPos - 10, 2);
            yPos += TextFonts.font.getHeight();
        }

        // The base panel is painted last, so the soft keys draw over the frame and text.
        super.paint(g);
    }

    public final void update() {
        super.update();
    }
}
