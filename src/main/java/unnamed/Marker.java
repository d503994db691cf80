package unnamed;

// A bomb's mark: type 1 where it appears, type 7 for the blasts around it when it explodes.
public class Marker extends Effect {
    public Marker(int x, int y, byte type) {
        super(x, y, type);
    }
}
