package unnamed;

// One of the ten prizes of the lucky draw (msg 110).
public final class LuckyPrize {
    public byte type;
    public byte amount;
    public int value;

    public LuckyPrize(byte type, byte amount, int value) {
        this.type = type;
        this.amount = amount;
        this.value = value;
    }
}
