package unnamed;

// A boss or other extra actor of the battle (msg 89).
public class NpcActor extends GameActor {
    public static int moveCounter;
    public static int pathEndX;

    public NpcActor(byte index, int x, int y, byte kind) {
        super(0, index, x, y, true, 0, kind, null);
    }
}
