package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// A player: my own (TerrainMidlet.player) or one of a board, list or ranking.
public class PlayerData {
    public static int specialItemId = -1;
    private static byte[] rankLevels = new byte[0];

    public int id;
    public String name = "";
    public int money;
    public int gold;
    public byte gun;
    public short clanId = -1;
    public byte level = 1;
    public byte levelPercent;
    public byte rank;
    public short points;
    public int hp;
    public boolean ready;
    public boolean isExtra;
    public short[][] equip = newTable();
    public short[][] vipEquip = newTable();
    public int[] dbKeys = new int[5];
    public short[] abilities = new short[5];
    public int[] baseStats = new int[5];
    public int[] totalStats = new int[5];
    public int[] statDiffs = new int[5];
    public byte[] statDiffSigns = new byte[5];
    public int[] percentDiffs = new int[5];
    public byte[] percentDiffSigns = new byte[5];
    public ItemTable equipment = new ItemTable();
    public ItemTable altEquipment = new ItemTable();

    private static short[][] newTable() {
        short[][] t = new short[10][5];
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
                t[i][j] = -1;
            }
        }
        return t;
    }

    // level data (msg 90 step 5, GameCanvas.parseData type 2): [u8 n] then n x u8, the first level of rank 1..n
    public static void loadLevels(DataInputStream in) throws IOException {
        rankLevels = new byte[in.readUnsignedByte()];
        in.readFully(rankLevels);
    }

    public final void updateRank() {
        rank = 0;
        while (rank < rankLevels.length && level >= rankLevels[rank]) {
            rank++;
        }
    }

    // the parts of the current character's equipment, from the template table
    public final void loadEquip() {
        equipment.setParts(gun, equip[gun]);
    }

    public final void refreshVip() {
        altEquipment.setParts(gun, vipEquip[gun]);
    }

    public final void recalcEquip() {
        resetStats();
        for (int i = 0; i < 5; i++) {
            EquipItem item = equipment.items[i];
            if (item != null) {
                item.refresh();
                for (int j = 0; j < 5; j++) {
                    totalStats[j] += item.stats[j] + item.extraStats[j];
                }
            }
        }
    }

    public final void applyAbilities() {
        for (int i = 0; i < 5; i++) {
            baseStats[i] = abilities[i];
        }
        recalcEquip();
    }

    public final void resetStats() {
        for (int i = 0; i < 5; i++) {
            totalStats[i] = baseStats[i];
        }
    }

    // item goes into its slot, where part (the template worn so far, may be null) was;
    // equip[][] changes only when the server accepts (EquipScreen.saveEquipped)
    public final void equip(EquipItem item, EquipItem part) {
        if (equipment.items[item.slot] == null) {
            equipment.items[item.slot] = part;
        }
    }
}
