package unnamed;

// Size of the current battle map and the camera focus on a point of it.
public class GameMap {
    public static int width = 1000;
    public static int height = 500;
    public static boolean followCamera = true;

    // aims the camera at (x, y); true once the camera shows that point
    public static boolean focus(int x, int y, byte mode) {
        Camera.follow = -1;
        Camera.aim(x, y);
        return Camera.isAt(x, y);
    }
}
