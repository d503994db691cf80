/*
 * Mutable pair of an icon image and its index, both set on construction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconEntry {
    public Image icon;
    public int index;

    public IconEntry(Image iconImage, int iconIndex) {
        this.icon = iconImage;
        this.index = iconIndex;
    }
}
