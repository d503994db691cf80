/*
 * Holds one item's identity, display data and attribute arrays for the five abilities.
 * setAttributes fills stats, percents and emptySlots from the server layout, and refresh derives
 * extraStats from bonusStats and vipLevel. assign copies only the owned-item state, and copyFrom
 * also copies the template and display fields. getDetail builds a one-line summary, and paint
 * draws the icon or a coloured placeholder.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// id: the database key of an owned item (shop items: the shop index); templateId: the ItemTable template
// (for materials: the material kind, also the key of its icon).
public class EquipItem {
    public int id;
    public short templateId;
    public String name = "";
    public String description = "";
    public int coinPrice = -1;
    public int goldPrice = -1;
    public byte duration;
    public byte character;
    public byte slot;
    public byte type;
    public byte saleFlag;
    public byte status;
    public byte vipLevel;
    public int requiredLevel;
    public int shopIndex;
    public boolean bought;
    public boolean isMaterial;
    public boolean active;
    public boolean selected;
    public boolean highlighted;
    public int quantity = 1;
    public int selectedQuantity;
    public int emptySlots;
    public Image icon;
    public int iconId;
    public int imageIndex;
    public int frame;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /**
     * Each of these arrays has one entry per ability, in the order used by getDetail's labels.
     */
    public byte[] stats = new byte[5];
    public byte[] percents = new byte[5];
    public byte[] bonusStats = new byte[5];
    public int[] extraStats = new int[5];

    // attrs: five stats, five percents, then the number of free gem slots
    public void setAttributes(byte[] attrs) {
        for (int i = 0; i < 5; i++) {
            // A short array leaves the missing entries 0; e.g. 7 bytes set all five stats and
            // percents[0] and [1], and the other percents become 0.
            stats[i] = i < attrs.length ? attrs[i] : 0;
            percents[i] = i + 5 < attrs.length ? attrs[i + 5] : 0;
        }
        // The slot count is read only when an eleventh byte exists; otherwise emptySlots keeps its
        // earlier value.
        if (attrs.length > 10) {
            emptySlots = attrs[10];
        }
    }

    // bonus that the VIP level of the item adds to the wearer's stats
    public void refresh() {
        for (int i = 0; i < 5; i++) {
            // e.g. a bonus of 2 at VIP level 3 adds 6 to that stat.
            extraStats[i] = bonusStats[i] * vipLevel;
        }
    }

    public void clear() {
        for (int i = 0; i < 5; i++) {
            stats[i] = 0;
            percents[i] = 0;
            extraStats[i] = 0;
        }
        // bonusStats, vipLevel and the identity and display fields survive clear.
        emptySlots = 0;
        status = 0;
    }

    // takes over what belongs to the owned item: key, attributes and state
    public void assign(EquipItem o) {
        // templateId, name and the icon fields are left alone, so the item keeps its own look
        // while taking over the owned item's key and values.
        id = o.id;
        duration = o.duration;
        status = o.status;
        vipLevel = o.vipLevel;
        emptySlots = o.emptySlots;
        for (int i = 0; i < 5; i++) {
            stats[i] = o.stats[i];
            percents[i] = o.percents[i];
            bonusStats[i] = o.bonusStats[i];
            extraStats[i] = o.extraStats[i];
        }
    }

    public void copyFrom(EquipItem o) {
        // assign runs first, then the template, display and quantity fields are copied, so the
        // result matches o in every field except coinPrice, goldPrice, shopIndex and the flags for
        // bought, active, selected and highlighted.
        assign(o);
        templateId = o.templateId;
        name = o.name;
        description = o.description;
        character = o.character;
        slot = o.slot;
        type = o.type;
        saleFlag = o.saleFlag;
        requiredLevel = o.requiredLevel;
        isMaterial = o.isMaterial;
        quantity = o.quantity;
        icon = o.icon;
        iconId = o.iconId;
        imageIndex = o.imageIndex;
        frame = o.frame;
        width = o.width;
        height = o.height;
        offsetX = o.offsetX;
        offsetY = o.offsetY;
    }

    public String getDetail() {
        StringBuffer sb = new StringBuffer(name);
        String[] names = {"HP", "ST", "PT", "MM", "DD"};
        for (int i = 0; i < 5; i++) {
            if (stats[i] != 0) {
                // e.g. stats[1] = 5 and percents[1] = 10 give "Name ST+5 ST+10%"; zero entries are
                // left out.
                sb.append(' ').append(names[i]).append('+').append(stats[i]);
            }
            if (percents[i] != 0) {
                sb.append(' ').append(names[i]).append('+').append(percents[i]).append('%');
            }
        }
        return sb.toString();
    }

    public void paint(Graphics g, int x, int y) {
        if (icon != null) {
            g.drawImage(icon, x, y, 0);
            return;
        }
        g.setColor(isMaterial ? 0x6f9fd8 : 0x8a6d3b);
        g.fillRect(x + 2, y + 2, 12, 12);
        // The count is drawn only for stacks of more than one.
        if (quantity > 1) {
            TextFonts.body.drawString(g, String.valueOf(quantity), x + 16, y + 8, 0);
        }
    }
}
