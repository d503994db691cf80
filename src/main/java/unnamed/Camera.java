/*
 * Moves the view smoothly toward a target. On each update it re-aims at the followed actor if
 * there is one, clamps the target to the map, and moves a quarter of the remaining distance.
 * GameMap.focus sets follow to -1 so that the camera stays on a fixed point.
 */
package unnamed;

import selnoVo.GameCanvas;

public class Camera {
    public static int x;
    public static int y;
    static int follow = -1;
    private static int targetX;
    private static int targetY;

    public void select(int actorIndex) {
        follow = actorIndex;
    }

    static void aim(int worldX, int worldY) {
        targetX = worldX - GameCanvas.screenWidth / 2;
        targetY = worldY - GameCanvas.screenHeight / 2;
    }

    static boolean isAt(int worldX, int worldY) {
        return worldX >= x && worldX < x + GameCanvas.screenWidth && worldY >= y && worldY < y + GameCanvas.screenHeight;
    }

    void update() {
        if (follow >= 0 && follow < ActorManager.actors.length && ActorManager.actors[follow] != null) {
            aim(ActorManager.actors[follow].posX, ActorManager.actors[follow].posY);
        }
        int tx = Math.max(0, Math.min(targetX, GameMap.width - GameCanvas.screenWidth));
        // Vertically the view may go up to half a screen above the top of the map, but not below
        // its bottom.
        int ty = Math.max(-GameCanvas.screenHeight / 2, Math.min(targetY, GameMap.height - GameCanvas.screenHeight));
        // Moving a quarter of the gap eases the view in; integer division stops the motion once
        // the gap is under 4, e.g. 3 / 4 = 0.
        x += (tx - x) / 4;
        y += (ty - y) / 4;
    }
}
