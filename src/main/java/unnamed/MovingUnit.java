package unnamed;

public final class MovingUnit {
    public int id;
    public int x;
    public int y;
    private boolean pathBlocked;
    public boolean arrived;
    public boolean moving;
    private int stepCount;

    public MovingUnit(int id, int startX, int startY) {
        this.id = id;
        this.x = startX;
        this.y = startY;
        new Marker(startX, startY, (byte)1);
    }

    public final void update() {
        if (this.arrived) {
            GameState.phase = 2;
            int[][] path = Icons.neighbours(this.x, this.y, 7);

            for (int i = 0; i < 7; i++) {
                new Marker(path[0][i], path[1][i], (byte)7);
            }

            Icons.movingUnits.removeElement(this);
        }

        if (this.moving) {
            this.pathBlocked = true;

            for (int i = 0; i < 14; i++) {
                if (Icons.terrain.isSolid(this.x - 7 + i, this.y)) {
                    this.pathBlocked = false;
                    this.stepCount = 0;
                    break;
                }
            }

            this.moving = false;
        }

        if (this.pathBlocked) {
            int startX = this.x;
            int startY = this.y;
            this.stepCount++;
            this.y = this.y + this.stepCount;

            for (int i = 0; i < 14; i++) {
                if (Icons.terrain.isSolid(this.x - 7 + i, this.y)) {
                    this.pathBlocked = false;
                    this.stepCount = 0;
                    int[] path = PathFinder.findPath(startX, startY, this.x, this.y);
                    if (path != null) {
                        this.y = path[1];
                    }
                    return;
                }
            }
        }
    }
}
