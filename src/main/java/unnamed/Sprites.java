package unnamed;

import javax.microedition.lcdui.Image;

final class Sprites {
    // five 16x16 stat icons stacked vertically (blank placeholder art)
    static Image statIcons = Image.createImage(16, 80);
}
