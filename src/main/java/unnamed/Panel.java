/*
 * Edits a single line of text kept in a StringBuffer of at most 30 characters, taking key codes
 * only while focused. paint draws the title above the field, a white box with a border that shows
 * focus, the text (as asterisks in mode 2) and a blinking caret. The text is clipped to the box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// A one-line text field. Typed characters arrive as raw key codes; -8 (and 8) deletes.
// setMode: 1 = digits only, 2 = hidden (password), 3 = no field, other = any text.
public final class Panel {
    public int x;
    public int y;
    public int width;
    public int height;
    public int bottom;
    public boolean visible;
    /**
     * True by default, so a field stays focused and keeps taking keys unless someone clears the
     * flag.
     */
    public boolean focused = true;
    private String title = "";
    private StringBuffer text = new StringBuffer();
    private int mode;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Changing the mode always empties the text as well.
        visible = mode != 3; // 3: a question, no field (OpenTeamAction)
        clear();
    }

    public final void clear() {
        text.setLength(0);
    }

    public final String getText() {
        return text.toString();
    }

    public final void click() {
        focused = true;
    }

    public final void keyPressed(int keyCode) {
        if (!focused) {
            return;
        }
        // -8 or 8 deletes the last character; on an empty field it does nothing.
        if (keyCode == -8 || keyCode == 8) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
        } else if (keyCode >= 32 && keyCode < 0xFFFF && text.length() < 30
                && (mode != 1 || (keyCode >= '0' && keyCode <= '9'))) {
            // Only codes from 32 up to 0xFFFE get here, while under 30 characters; in mode 1 only
            // the digits 0 to 9 pass.
            text.append((char) keyCode);
        }
    }

    /**
     * bottom only changes when update is called after x, y or height change.
     */
    public final void update() {
        bottom = y + height;
    }

    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        if (title.length() > 0) {
            TextFonts.font.drawString(g, title, x, y - TextFonts.font.getHeight() - 1, 0);
        }
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xE08020 : 0x808080);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = getText();
        if (mode == 2) {
            // The mask holds 32 asterisks, enough for the 30-character limit.
            shown = "********************************".substring(0, text.length());
        }
        // The caret shows for 6 ticks and hides for the next 6.
        if (focused && GameCanvas.tick / 6 % 2 == 0) {
            shown += "|";
        }
        g.setClip(x, y, width, height);
        TextFonts.bubble.drawString(g, shown, x + 3, y + (height - TextFonts.bubble.getHeight()) / 2, 0);
        // The clip is reset to the full screen so later drawing is not cut to the field.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
