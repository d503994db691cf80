/*
 * Holds one shared blank, mutable 16 by 8 image, created when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SpriteStore {
    public static Image hoverImage = Image.createImage(16, 8);
}
