package unnamed;

// Base values of one character (ItemTable.getInfo).
public final class CharacterInfo {
    /**
     * The only base value held; as a short it ranges from -32768 to 32767.
     */
    public short damage;
}
