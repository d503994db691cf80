/*
 * Static helpers for formatting, a marquee step, fixed-point angles and random numbers. init must
 * run before sin, cos, atan2 or the random helpers, because it builds the 360-entry sine table
 * scaled by 1024 and the Random. reset deletes every record store and then reloads the versions
 * through GameCanvas.
 */
package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStore;

import selnoVo.GameCanvas;

// Number/time formatting, marquee scrolling, fixed-point trigonometry (degrees, scale 1024) and random numbers.
public final class Formatter {
    private static int[] sinTable;
    private static Random random;

    public static void init() {
        sinTable = new int[360];
        for (int i = 0; i < 360; i++) {
            // Values are scaled by 1024 and truncated toward zero; e.g. 90 degrees gives 1024 and
            // 270 gives -1024.
            sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 1024.0);
        }
        random = new Random();
    }

    // forgets the saved game data: every record store and the data versions
    public static void reset() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            // A store that cannot be deleted is skipped, and the loop goes on with the others.
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
            }
        }
        GameCanvas.loadVersions();
    }

    /**
     * s.y is the direction of travel. For range 30, x runs from 0 down to -31, turns, climbs to 6
     * and turns again, so the text swings back and forth.
     */
    public static void scroll(ScrollState s, int range) {
        s.x += s.y;
        if (s.y == -1 && Math.abs(s.x) > range) {
            s.y = 1;
        }
        if (s.y == 1 && s.x > 5) {
            s.y = -1;
        }
    }

    public static String format(int seconds, boolean withHours) {
        if (seconds < 0) {
            seconds = 0;
        }
        // e.g. 3725 seconds gives "1:02:05" with hours, and "62:05" without, because the hours are
        // folded into the minutes.
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        StringBuffer b = new StringBuffer();
        if (withHours) {
            b.append(h).append(':');
            if (m < 10) {
                b.append('0');
            }
        } else {
            m += h * 60;
        }
        b.append(m).append(':');
        if (s < 10) {
            b.append('0');
        }
        return b.append(s).toString();
    }

    // 1234567 -> "1.234.567"
    public static String formatNumber(int n) {
        String digits = String.valueOf(Math.abs(n));
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before each digit that starts a group of three counted from the right:
            // "1234567" gets dots before the 2 and the 5.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                b.append('.');
            }
            b.append(digits.charAt(i));
        }
        return n < 0 ? "-" + b.toString() : b.toString();
    }

    public static int normalizeAngle(int a) {
        a %= 360;
        return a < 0 ? a + 360 : a;
    }

    public static int sin(int a) {
        return sinTable[normalizeAngle(a)];
    }

    public static int cos(int a) {
        // Cosine reads the sine table 90 degrees ahead.
        return sinTable[normalizeAngle(a + 90)];
    }

    // angle in degrees (0..359) of the vector (x, y), y pointing up
    public static int atan2(int x, int y) {
        if (x == 0 && y == 0) {
            return 0;
        }
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 360; a++) {
            // Each whole degree is tried, and the angle whose unit vector (cos a, sin a) has the
            // largest dot product with (x, y) wins; e.g. (0, 5) gives 90 and (-3, 0) gives 180.
            long dot = (long) x * sinTable[(a + 90) % 360] + (long) y * sinTable[a];
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static int randomUpTo(int n) {
        // The result runs from 0 to n inclusive; the mask clears the sign bit so that the modulo
        // is never negative.
        return n <= 0 ? 0 : (random.nextInt() & 0x7FFFFFFF) % (n + 1);
    }

    public static int randomBetween(int from, int to) {
        // Both ends are included; e.g. (3, 6) returns 3, 4, 5 or 6.
        return from + randomUpTo(to - from);
    }
}
