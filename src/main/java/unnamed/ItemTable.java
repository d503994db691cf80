/*
 * Keeps three static tables read by load: the character infos, the equipment templates, and a list
 * of bullet ids that runs parallel to the templates. An instance holds the five worn parts of one
 * character. load must run before getItem or setParts can find anything. setParts looks up a
 * template for each slot id and stores a copy of it along with that template's bullet id. draw
 * then paints the parts from bigImages, or paints a box where the image cannot hold the part.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Static: the equipment templates (equipment data) and the big part images (msg 120).
// Instance: the five worn parts of one character, which it draws as the avatar.
public final class ItemTable {
    /**
     * Indexed by EquipItem.imageIndex; an index of 10 or more, or a null entry, makes draw paint a
     * box instead.
     */
    public static Image[] bigImages = new Image[10];
    private static Vector templates = new Vector();
    private static Vector bullets = new Vector();
    /**
     * Starts empty, so getInfo returns a fresh default until load has run.
     */
    private static CharacterInfo[] infos = new CharacterInfo[0];

    public EquipItem[] items = new EquipItem[5];
    public ItemEntry[] entries = new ItemEntry[5];

    /**
     * Every entry exists up front so setParts can write bulletId directly; items stays all null
     * until setParts fills it.
     */
    public ItemTable() {
        for (int i = 0; i < 5; i++) {
            entries[i] = new ItemEntry();
        }
    }

    // equipment data (msg 90 step 4, GameCanvas.parseData type 1)
    public static void load(DataInputStream in) throws IOException {
        // Stream layout: a u8 count of character infos, each a short; then a u16 template count,
        // each template's fields in the order below followed by one u8 bullet id.
        int count = in.readUnsignedByte();
        infos = new CharacterInfo[count];
        for (int i = 0; i < count; i++) {
            infos[i] = new CharacterInfo();
            infos[i].damage = in.readShort();
        }
        // Both vectors are cleared together so a second load replaces the tables, and index i in
        // templates still matches index i in bullets.
        templates.removeAllElements();
        bullets.removeAllElements();
        count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            EquipItem t = new EquipItem();
            t.character = in.readByte();
            t.slot = in.readByte();
            t.templateId = in.readShort();
            t.name = in.readUTF();
            t.type = in.readByte();
            t.iconId = in.readUnsignedByte();
            t.imageIndex = in.readUnsignedByte();
            t.frame = in.readUnsignedByte();
            t.width = in.readUnsignedByte();
            t.height = in.readUnsignedByte();
            t.offsetX = in.readByte();
            t.offsetY = in.readByte();
            t.requiredLevel = in.readUnsignedByte();
            t.saleFlag = in.readByte();
            // readFully fills each array at whatever length EquipItem gave it, so those lengths
            // fix how many bytes each template takes.
            in.readFully(t.stats);
            in.readFully(t.bonusStats);
            in.readFully(t.percents);
            templates.addElement(t);
            // Added right after its template, keeping the two vectors the same length.
            bullets.addElement(new Integer(in.readUnsignedByte()));
        }
    }

    /**
     * Linear search; if several templates match, the first one wins; -1 when none matches.
     */
    private static int indexOf(byte character, byte slot, short id) {
        for (int i = 0; i < templates.size(); i++) {
            EquipItem t = (EquipItem) templates.elementAt(i);
            if (t.character == character && t.slot == slot && t.templateId == id) {
                return i;
            }
        }
        return -1;
    }

    // a fresh copy of the template, or null
    public static EquipItem getItem(byte character, byte slot, short id) {
        int i = indexOf(character, slot, id);
        if (i < 0) {
            return null;
        }
        // A new object is filled from the shared template, so the caller never holds the table's
        // own entry.
        EquipItem item = new EquipItem();
        item.copyFrom((EquipItem) templates.elementAt(i));
        return item;
    }

    public static EquipItem getPart(byte character, byte slot, short id) {
        return getItem(character, slot, id);
    }

    /**
     * Any out-of-range character, negative included, gets a new default CharacterInfo that is not
     * stored, never null.
     */
    public static CharacterInfo getInfo(byte character) {
        if (character >= 0 && character < infos.length) {
            return infos[character];
        }
        return new CharacterInfo();
    }

    /**
     * ids needs at least five entries, one per slot; an id with no template leaves items[slot]
     * null and bulletId 0.
     */
    public final void setParts(byte character, short[] ids) {
        for (int slot = 0; slot < 5; slot++) {
            items[slot] = getItem(character, (byte) slot, ids[slot]);
            // The index is looked up again to reach the bullet list, which shares it with
            // templates.
            int i = indexOf(character, (byte) slot, ids[slot]);
            entries[slot].bulletId = i < 0 ? 0 : ((Integer) bullets.elementAt(i)).intValue();
        }
    }

    // dir: a Sprite transform (TRANS_NONE / TRANS_MIRROR); frame: the animation row in the part's image.
    // A part whose image is missing or too small is drawn as a plain box of its size.
    public final void draw(Graphics g, int dir, int frame, int x, int y) {
        // Goes from slot 4 down to 0, so a lower slot is painted over a higher one.
        for (int slot = 4; slot >= 0; slot--) {
            EquipItem p = items[slot];
            if (p == null || p.width <= 0 || p.height <= 0) {
                continue;
            }
            // Mirroring flips the horizontal offset: with x 100 and offsetX 5, px is 105 normally
            // and 95 when mirrored.
            int px = x + (dir == Sprite.TRANS_MIRROR ? -p.offsetX : p.offsetX);
            int py = y + p.offsetY;
            Image img = p.imageIndex < bigImages.length ? bigImages[p.imageIndex] : null;
            if (img == null || p.width > img.getWidth() || p.height > img.getHeight()) {
                // The fallback colour shifts per slot; slot 2 adds 0x202020 to the base.
                g.setColor(0x806040 + slot * 0x101010);
                // The box uses the same bottom-centre anchor at (px, py) that drawRegion uses
                // below.
                g.fillRect(px - p.width / 2, py - p.height, p.width, p.height);
                continue;
            }
            // The column comes from the template's frame and the row from the caller's animation
            // frame; width 20 and frame 3 give sx 60.
            int sx = p.frame * p.width;
            int sy = frame * p.height;
            // A source rectangle past the image edge falls back to the first column or row,
            // because drawRegion throws if the region leaves the image.
            if (sx + p.width > img.getWidth()) {
                sx = 0;
            }
            if (sy + p.height > img.getHeight()) {
                sy = 0;
            }
            g.drawRegion(img, sx, sy, p.width, p.height, dir, px, py, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
