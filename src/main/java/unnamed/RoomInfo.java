package unnamed;

// A room of the lobby (msg 6).
public final class RoomInfo {
    public byte id;
    public byte status;
    public byte playerCount;
}
