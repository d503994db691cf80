package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

// The consumable items (36 slots of msg 3, bought with msg 72).
public final class ItemManager {
    private static InventorySlot[] slots = new InventorySlot[36];

    static {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new InventorySlot((byte) i, (byte) 0, 0, 0);
        }
    }

    public static void setSlots(Vector list) {
        for (int i = 0; i < list.size() && i < slots.length; i++) {
            slots[i] = (InventorySlot) list.elementAt(i);
        }
    }

    public static InventorySlot getSlot(int index) {
        return slots[index];
    }

    // counts: the new number held of each bought item; money and gold: what is left
    public static void onItemsBought(byte count, byte[] ids, byte[] counts, int money, int gold) {
        for (int i = 0; i < count; i++) {
            slots[ids[i]].count = counts[i];
        }
        TerrainMidlet.player.money = money;
        TerrainMidlet.player.gold = gold;
        GameCanvas.hideLoading();
        GameCanvas.showDialog("Giao dịch thành công");
    }
}
