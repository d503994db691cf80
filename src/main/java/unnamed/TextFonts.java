/*
 * Defines named text styles, each a system font with a fill colour and an optional outline colour,
 * shared as static fields, some of which alias others. drawString maps the small anchor code to
 * MIDP anchors and paints the outline as four one-pixel offset copies before the main text. wrap
 * splits a string into lines that fit a pixel width, breaking at spaces where it can.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A font holder and the font type itself: a system font, a colour and an optional outline colour.
// Anchors: 0 left, 1 right, 2 and 3 centred (x), always top (y).
public final class TextFonts {
    /**
     * An outline of -1 means none; 0 is a black outline, and any other non-negative value is an
     * RGB outline colour.
     */
    public static TextFonts font = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF, -1);
    /**
     * Aliases share the very instance they name, not a copy of its settings.
     */
    public static TextFonts smallFont = font;
    public static TextFonts bold = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF00, 0);
    public static TextFonts title = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF, -1);
    public static TextFonts titleFont = new TextFonts(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0xFFFF00, 0);
    public static TextFonts nameFont = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0, -1);
    public static TextFonts body = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF, -1);
    public static TextFonts positive = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x40FF40, -1);
    public static TextFonts negative = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFF4040, -1);
    public static TextFonts expFont = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x40FFFF, 0);
    public static TextFonts hpFont = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFF4040, 0xFFFFFF);
    public static TextFonts nameFontA = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x4080FF, 0xFFFFFF);
    public static TextFonts nameFontB = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFF4040, 0xFFFFFF);
    public static TextFonts primary = body;
    public static TextFonts secondary = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xC0C0C0, -1);
    public static TextFonts highlight = new TextFonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF00, -1);
    public static TextFonts bubble = new TextFonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0, -1);
    public static TextFonts wrap = bubble;

    private final Font face;
    private final int color;
    private final int outline;

    private TextFonts(int size, int style, int color, int outline) {
        // Font.getFont takes face, style, size in that order, so the constructor's size and style
        // arguments are swapped here.
        this.face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
        this.outline = outline;
    }

    public final int getHeight() {
        return face.getHeight();
    }

    public final int getWidth(String s) {
        return face.stringWidth(s);
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        // Anchor 1 is right-aligned; any value with bit 2 set, such as 2 or 3, is centred; every
        // other value, 0 included, is left-aligned; y is always the top.
        int a = anchor == 1 ? Graphics.TOP | Graphics.RIGHT
                : (anchor & 2) != 0 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
        g.setFont(face);
        // The four shifted copies are drawn first, so the main text, drawn last in the fill
        // colour, sits over them.
        if (outline >= 0) {
            g.setColor(outline);
            g.drawString(s, x - 1, y, a);
            g.drawString(s, x + 1, y, a);
            g.drawString(s, x, y - 1, a);
            g.drawString(s, x, y + 1, a);
        }
        g.setColor(color);
        g.drawString(s, x, y, a);
    }

    // word wrap to lines no wider than width; '\n' breaks a line
    public final String[] wrap(String s, int width) {
        Vector lines = new Vector();
        int start = 0;
        int n = s.length();
        while (start < n) {
            // Each pass takes one line starting at start and ending at the next newline or at the
            // end of the string.
            int nl = s.indexOf('\n', start);
            int end = nl < 0 ? n : nl;
            int cut = end;
            // While the text is too wide, cut moves back to the last space before it if that space
            // lies after start, or otherwise one character back. So "ab cd" with room for three
            // characters cuts at the space and gives "ab", and a word wider than width is broken
            // mid-word.
            while (face.substringWidth(s, start, cut - start) > width) {
                int sp = s.lastIndexOf(' ', cut - 1);
                cut = sp > start ? sp : cut - 1;
            }
            // An empty cut is widened to one character, so the outer loop always advances.
            if (cut == start) {
                cut = start + 1;
            }
            lines.addElement(s.substring(start, cut));
            // A space or newline at the cut is skipped so the next line does not start with it;
            // only that one character is skipped.
            start = cut < n && (s.charAt(cut) == ' ' || s.charAt(cut) == '\n') ? cut + 1 : cut;
        }
        // An empty string yields one empty line, so the result is never an empty array.
        if (lines.size() == 0) {
            lines.addElement("");
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
}
