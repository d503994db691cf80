package unnamed;

// Bullet data of msg 64 (one byte per bullet type) and the drift of bullet type 49.
public class BulletPath {
    public static byte[] data;
    public static byte dirX;
    public static byte dirY;

    static int radius(int type) {
        // The radius is the low 7 bits of the type's byte, so 0x85 gives 5. A missing table, an
        // unknown type or a zero gives 20.
        int r = data != null && type >= 0 && type < data.length ? data[type] & 0x7f : 0;
        return r == 0 ? 20 : r;
    }

    static boolean hasSecondShot(int type) {
        // The high bit marks a second shot.
        return data != null && type >= 0 && type < data.length && (data[type] & 0x80) != 0;
    }
}
