package unnamed;

public class PathFinder {
    // the last free point {x, y} on the straight line from (x1, y1) to (x2, y2) before the terrain; null if none is solid
    public static int[] findPath(int x1, int y1, int x2, int y2) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        int[] free = {x1, y1};
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps;
            int y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
            if (Icons.terrain.isSolid(x, y)) {
                return free;
            }
            free = new int[] {x, y};
        }
        return null;
    }
}
