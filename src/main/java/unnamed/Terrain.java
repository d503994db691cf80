/*
 * Keeps the battle map as an ARGB pixel array whose size is written to GameMap. It tests pixels
 * for solidity, cuts craters and paints the map through a cached image. select uses a map image
 * already received; otherwise it generates seeded hills and requests the image over the network.
 * setImage stores each image that arrives and rebuilds the map when that image belongs to the
 * selected map. Every change to the pixels clears the cached image, so the next paint recreates
 * it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

// The battle map: an ARGB pixel buffer; a pixel is solid while it is not transparent.
public class Terrain {
    private static final int DEFAULT_WIDTH = 1000;
    private static final int DEFAULT_HEIGHT = 500;
    /**
     * Received map images by id, kept so that selecting the same map again needs no request.
     */
    private final Hashtable mapImages = new Hashtable();
    private int[] pixels = new int[0];
    /**
     * -1 means no map has been selected yet, so no arriving image matches before select runs.
     */
    private int mapId = -1;
    private Image image;

    public void select(byte mapId) {
        this.mapId = mapId;
        Image image = (Image) mapImages.get(new Integer(mapId));
        if (image != null) {
            build(image);
        } else {
            generate(mapId);
            // The generated hills remain until setImage receives this map's image and rebuilds
            // from it.
            NetworkClient.getInstance().requestIcon((byte) 2, mapId);
        }
        GameCanvas.hideLoading();
    }

    public void setImage(int iconId, Image image) {
        mapImages.put(new Integer(iconId), image);
        if (iconId == mapId) {
            build(image);
        }
    }

    /**
     * build, generate, explode and paint are synchronized on this terrain, so pixels and the
     * cached image are not replaced while one of the others runs.
     */
    private synchronized void build(Image image) {
        GameMap.width = image.getWidth();
        GameMap.height = image.getHeight();
        pixels = new int[GameMap.width * GameMap.height];
        image.getRGB(pixels, 0, GameMap.width, 0, 0, GameMap.width, GameMap.height);
        // Clearing the cached image makes the next paint rebuild it from the new pixels.
        this.image = null;
    }

    // stand-in hills until the map image has arrived
    private synchronized void generate(int seed) {
        int w = DEFAULT_WIDTH;
        int h = DEFAULT_HEIGHT;
        GameMap.width = w;
        GameMap.height = h;
        pixels = new int[w * h];
        Random random = new Random(seed);
        // Phase runs from 0.00 to 6.27 radians, about one turn of the sine, and amplitude from 30
        // to 79 pixels; a given map id always yields the same hills.
        double phase = random.nextInt(628) / 100.0;
        int amplitude = 30 + random.nextInt(50);
        for (int x = 0; x < w; x++) {
            // The ground top is half the height plus a broad wave and a 20-pixel ripple. Each
            // column fills from there down to 60 pixels above the bottom, so that lower strip
            // stays transparent.
            int top = h / 2 + (int) (amplitude * Math.sin(x / 80.0 + phase) + 20 * Math.sin(x / 23.0));
            for (int y = top; y < h - 60; y++) {
                // The first six rows under the top get the green colour and the rest the brown
                // one; alpha 0xff makes both solid.
                pixels[y * w + x] = y - top < 6 ? 0xff3c9a2c : 0xff8a5a2b;
            }
        }
        image = null;
    }

    public boolean isSolid(int x, int y) {
        // Points outside the map count as empty rather than indexing past the array.
        if (x < 0 || y < 0 || x >= GameMap.width || y >= GameMap.height) {
            return false;
        }
        // Any nonzero alpha byte counts as solid.
        return (pixels[y * GameMap.width + x] >>> 24) != 0;
    }

    // cuts a round crater
    public synchronized void explode(int cx, int cy, int radius) {
        int r2 = radius * radius;
        // The loops are clamped to the map, so a crater at an edge is cut only in part. With
        // radius 2 at (0,0), the cleared pixels are (0,0), (1,0), (2,0), (0,1), (1,1) and (0,2).
        for (int y = Math.max(0, cy - radius); y <= Math.min(GameMap.height - 1, cy + radius); y++) {
            for (int x = Math.max(0, cx - radius); x <= Math.min(GameMap.width - 1, cx + radius); x++) {
                // Edge pixels at exactly the radius are included; cleared pixels become fully
                // transparent and therefore empty.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r2) {
                    pixels[y * GameMap.width + x] = 0;
                }
            }
        }
        image = null;
        // Every actor present is set to drop, since the ground under any of them may be gone.
        for (int i = 0; i < ActorManager.actors.length; i++) {
            if (ActorManager.actors[i] != null) {
                ActorManager.actors[i].dropping = true; // those on removed ground fall (GameActor.updateActor)
            }
        }
    }

    // through an image (rebuilt after a change): MicroEmulator's drawRGB ignores translate, the clip and the alpha
    public synchronized void paint(Graphics g, int camX, int camY, int viewW, int viewH) {
        if (image == null && pixels.length > 0) {
            // The image is built with alpha, so cleared pixels let whatever was drawn before show
            // through.
            image = Image.createRGBImage(pixels, GameMap.width, GameMap.height, true);
        }
        if (image != null) {
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
