/*
 * Moves one unit under simple gravity against the terrain. Construction places a kind 1 marker at
 * the start point. Each update handles an explosion first, then checks for ground support when
 * moving is set, then lets a falling unit drop.
 */
package unnamed;

public final class MovingUnit {
    public int id;
    public int x;
    public int y;
    private boolean falling;
    public boolean exploded;
    public boolean moving;
    private int fallSpeed;

    public MovingUnit(int id, int startX, int startY) {
        this.id = id;
        this.x = startX;
        this.y = startY;
        new Marker(startX, startY, (byte)1);
    }

    public final void update() {
        if (this.exploded) {
            GameState.phase = 2;
            // On explosion, the phase becomes 2, kind 7 markers go on seven neighbour points, and
            // the unit leaves the shared list; the rest of this update still runs.
            int[][] points = Icons.neighbours(this.x, this.y, 7);

            for (int i = 0; i < 7; i++) {
                new Marker(points[0][i], points[1][i], (byte)7);
            }

            Icons.movingUnits.removeElement(this);
        }

        if (this.moving) {
            this.falling = true;

            // Probes the 14 points from x-7 to x+6 on row y; any solid point means support, which
            // stops the fall and resets the speed.
            for (int i = 0; i < 14; i++) {
                if (Icons.terrain.isSolid(this.x - 7 + i, this.y)) {
                    this.falling = false;
                    this.fallSpeed = 0;
                    break;
                }
            }

            this.moving = false;
        }

        if (this.falling) {
            int startX = this.x;
            int startY = this.y;
            // Speed grows by 1 per update, so from rest y grows by 1, 3 and 6 after three updates.
            this.fallSpeed++;
            this.y = this.y + this.fallSpeed;

            for (int i = 0; i < 14; i++) {
                if (Icons.terrain.isSolid(this.x - 7 + i, this.y)) {
                    this.falling = false;
                    this.fallSpeed = 0;
                    // On landing, the path result's second entry, when present, replaces y; x is
                    // unchanged.
                    int[] free = PathFinder.findPath(startX, startY, this.x, this.y);
                    if (free != null) {
                        this.y = free[1];
                    }
                    return;
                }
            }
        }
    }
}
