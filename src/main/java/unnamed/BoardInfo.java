package unnamed;

// A board of a room (msg 7).
public final class BoardInfo {
    public byte id;
    public byte playerCount;
    public byte maxPlayers;
    public boolean hasPassword;
    public int money;
    public String name;
    public byte mode;
}
