package unnamed;

// What a worn part adds to its wearer: the bullet its gun fires (ItemTable.entries, slot 0 = gun).
public final class ItemEntry {
    public int bulletId;
}
