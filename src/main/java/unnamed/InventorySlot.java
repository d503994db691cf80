package unnamed;

// One of the 36 consumable-item slots (msg 3): how many I have and what one costs.
public final class InventorySlot {
    public static String[] names = new String[36];

    static {
        for (int i = 0; i < names.length; i++) {
            names[i] = "Vật phẩm " + i;
        }
    }

    public byte index;
    public int count;
    public int priceMoney;
    public int priceGold;

    public InventorySlot(byte index, byte count, int priceMoney, int priceGold) {
        this.index = index;
        this.count = count;
        this.priceMoney = priceMoney;
        this.priceGold = priceGold;
    }
}
