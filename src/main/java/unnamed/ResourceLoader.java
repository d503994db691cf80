/*
 * Reads a pack of named PNG images into a name-to-bytes table, from a byte array or a classpath
 * resource, and decodes an entry only when it is asked for. A pack that is cut short keeps the
 * entries read before the break, and a null array or a missing resource gives an empty table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// An image pack: [u16 count] then count x ([UTF name][i32 length][length bytes of PNG]).
// A name the pack lacks, or bytes that are no image, give a blank placeholder.
public final class ResourceLoader {
    private Hashtable entries = new Hashtable();

    public ResourceLoader(byte[] data) {
        if (data != null) {
            read(new ByteArrayInputStream(data));
        }
    }

    public ResourceLoader(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in != null) {
            read(in);
        }
    }

    /**
     * Any read error ends the loop silently, for instance a length running past the end of the
     * data, so earlier entries stay in the table; the stream is closed in either case.
     */
    private void read(InputStream stream) {
        DataInputStream in = new DataInputStream(stream);
        try {
            int count = in.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                entries.put(name, data);
            }
        } catch (Exception e) {
        }
        try {
            in.close();
        } catch (Exception e) {
        }
    }

    public final Image loadImage(String name) {
        byte[] data = (byte[]) entries.get(name);
        if (data != null) {
            try {
                return Image.createImage(data, 0, data.length);
            } catch (Exception e) {
            }
        }
        // Both a missing name and bytes that fail to decode end here, so callers never receive
        // null.
        return Image.createImage(64, 64);
    }

    public final Image load(String name) {
        return loadImage(name);
    }
}
