package unnamed;

public class WeaponTable {
    // the bullet type of a character's gun: bullet types 0..10 are the characters' own guns
    public static byte bulletFor(byte kind) {
        return kind;
    }

    public static boolean hasSecondShot(byte bulletType) {
        return BulletPath.hasSecondShot(bulletType);
    }
}
