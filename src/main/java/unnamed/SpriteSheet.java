/*
 * Draws one frame of a vertically stacked sprite sheet by picking that frame's band of rows,
 * mirrored on request.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Frames of frameW x frameH stacked vertically in one image.
public class SpriteSheet {
    private final Image image;
    private final int frameW;
    private final int frameH;

    public SpriteSheet(Image image, int frameW, int frameH) {
        this.image = image;
        this.frameW = frameW;
        this.frameH = frameH;
    }

    // direction 2 faces right (mirrored)
    public void draw(int frame, int x, int y, int direction, int anchor, Graphics g) {
        // The frame count is the image height divided by frameH. A missing image, or one narrower
        // than frameW, gives 0, and so does one shorter than frameH.
        int frames = image == null || image.getWidth() < frameW ? 0 : image.getHeight() / frameH;
        if (frames == 0) {
            g.setColor(0x3366cc);
            // With no frames, a blue box of frame size is drawn with its bottom centred on x, y,
            // and the anchor is ignored.
            g.fillRect(x - frameW / 2, y - frameH, frameW, frameH);
            return;
        }
        int transform = direction == 2 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        // Frame numbers wrap: with 4 frames of height 16, frame 6 reads rows 32 to 47.
        g.drawRegion(image, 0, (frame % frames) * frameH, frameW, frameH, transform, x, y, anchor);
    }
}
