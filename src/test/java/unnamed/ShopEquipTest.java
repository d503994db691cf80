package unnamed;

import static unnamed.Game.dialogText;
import static unnamed.Game.waitDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

/** From the main panel: shops, equipment, combining, the chest, characters and ability points. */
public class ShopEquipTest {
    /**
     * Indexes of the main panel's entries, which open sets as its selection.
     */
    private static final int EQUIP = 1, CHEST = 2, CHARACTERS = 3, SPECIAL_SHOP = 4, ITEM_SHOP = 5, ABILITY = 13;

    @Before
    public void mainPanel() throws Exception {
        Game.loggedIn();
    }

    @After
    public void back() {
        GameCanvas.refresh();
        GameCanvas.closeMenu();
        GameCanvas.mainPanel.show();
    }

    private static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Game.press(key);
        }
    }

    /** Runs an entry of the main panel and waits for the screen it opens. */
    private static <T> T open(int entry, final Callable<T> screen) throws Exception {
        ((Screen) GameCanvas.mainPanel).selected = entry;
        Game.press(5);
        // The null check stops a screen that does not exist yet from matching a null current
        // screen.
        Game.waitFor("the screen of entry " + entry, () -> screen.call() != null && GameCanvas.currentScreen == screen.call());
        return screen.call();
    }

    /** A field of the stand-in's session (what the server keeps of the player): {field, session, value}. */
    private static Object[] server(String name) throws Exception {
        Field f = Game.server.getClass().getDeclaredField("conns");
        f.setAccessible(true);
        List conns = (List) f.get(Game.server);
        f = conns.get(0).getClass().getDeclaredField("session");
        f.setAccessible(true);
        // The session is read from the last connection, the newest login.
        Object session = f.get(conns.get(conns.size() - 1));
        f = session.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The Field and its owner are returned so setServerInt can write. An array value is the
        // session's own array, so later server changes show in it.
        return new Object[] {f, session, f.get(session)};
    }

    private static void setServerInt(String name, int value) throws Exception {
        Object[] f = server(name);
        ((Field) f[0]).setInt(f[1], value);
    }

    /** Moves the equipment cursor (from the first cell) to the item, as the right key does. */
    private static EquipItem moveTo(EquipScreen screen, int slot, int templateId) throws Exception {
        for (int i = 0; i < screen.displayItems.size(); i++) {
            EquipItem item = (EquipItem) screen.displayItems.elementAt(i);
            if (!item.isMaterial && item.slot == slot && item.templateId == templateId) {
                // This assumes the cursor starts on the first cell and that each right press moves
                // one index.
                press(6, i);
                return item;
            }
        }
        throw new AssertionError("no item " + slot + "-" + templateId);
    }

    private static void assertDifferences(PlayerData p, EquipItem item, EquipItem worn) {
        for (int i = 0; i < 5; i++) {
            int diff = item.stats[i] - worn.stats[i];
            assertEquals(diff, p.statDiffs[i]);
            // Sign codes: 0 for equal, 1 for a gain, 2 for a loss.
            assertEquals(diff == 0 ? 0 : diff > 0 ? 1 : 2, p.statDiffSigns[i]);
        }
    }

    /** A short tap on a cell of the equipment grid (20-px cells, 3 columns on the 176 x 220 screen). */
    private static void tap(final EquipScreen screen, final int index) throws Exception {
        final Field selected = EquipScreen.class.getDeclaredField("selectedIndex");
        Field target = EquipScreen.class.getDeclaredField("scrollTarget");
        selected.setAccessible(true);
        target.setAccessible(true);
        // Aims at the cell's centre: a 6-px margin, 20-px cells and 10 for half a cell. Index 4 is
        // column 1, row 1, so x + 36 and y + 135, less the static scroll.
        GameCanvas.pointerX = GameCanvas.pointerPressX = screen.x + 6 + index % 3 * 20 + 10;
        GameCanvas.pointerY = GameCanvas.pointerPressY = screen.y + 105 + index / 3 * 20 + 10 - target.getInt(null);
        // Each poll releases the pointer while the cell is not yet selected. The wait ends once it
        // is selected, with pointerReleased left false.
        Game.waitFor("the tapped cell", () -> {
            GameCanvas.pointerReleased = selected.getInt(screen) != index;
            return !GameCanvas.pointerReleased;
        });
    }

    private static void closeEquipment(boolean save) throws Exception {
        Game.press(12);
        Game.press(2); // up from the first entry: the last, "Đóng"
        Game.press(5);
        waitDialog("Lưu thay đổi trang bị?");
        // 5 keeps the changes and 13 drops them.
        Game.press(save ? 5 : 13);
        Game.waitFor("the main panel", () -> GameCanvas.currentScreen == GameCanvas.mainPanel);
    }

    @Test
    public void specialShopBuysWithEnoughMoneyAndIsRefusedWithTooLittle() throws Exception {
        open(SPECIAL_SHOP, () -> GameCanvas.shopScreen);
        press(6, 2); // "Rương may mắn": 6000 xu or 4 lượng, so the Menu key offers both
        assertEquals(50, GameCanvas.shopScreen.selectedItem.id);
        final int money = TerrainMidlet.player.money;
        Game.press(12);
        Game.press(5); // "Mua bằng xu"
        waitDialog("6000 xu");
        Game.press(5);
        Game.waitFor("the money after buying", () -> TerrainMidlet.player.money == money - 6000);
        // The server's money fell by the same 6000.
        assertEquals(money - 6000, ((Integer) server("money")[2]).intValue());

        // Only the server's copy is lowered to 100 so the next purchase fails. The finally
        // restores what the first purchase left, for later tests on this session.
        setServerInt("money", 100);
        try {
            Game.press(12);
            Game.press(5);
            Game.press(5);
            waitDialog("Không đủ xu.");
            // The refused purchase leaves the client's money unchanged.
            assertEquals(money - 6000, TerrainMidlet.player.money);
        } finally {
            setServerInt("money", money - 6000);
        }
    }

    @Test
    public void equipBoughtItemAndConfirmThenCancelRestoresTheSet() throws Exception {
        open(ITEM_SHOP, () -> GameCanvas.itemShopScreen);
        // Shop index = character * 10 + slot * 2 + item, with two items a slot: 0 + 2 + 1 = 3.
        press(8, 3); // shop index 3: character 0, slot 1, item 1
        Game.press(12);
        Game.press(5); // its price in xu
        waitDialog("Giao dịch thành công");
        Game.press(5);
        GameCanvas.mainPanel.show();

        EquipScreen screen = open(EQUIP, () -> GameCanvas.equipScreen);
        EquipItem bought = moveTo(screen, 1, 1);
        Game.press(5);
        assertEquals(bought.id, TerrainMidlet.player.equipment.items[1].id);
        closeEquipment(true);
        // equip[character][slot] holds the template, both on the client and at the server.
        assertEquals(1, TerrainMidlet.player.equip[0][1]);
        assertEquals(1, ((short[][]) server("equip")[2])[0][1]);

        // The screen from the first open is reused, so this relies on GameCanvas.equipScreen
        // staying the same object.
        open(EQUIP, () -> GameCanvas.equipScreen);
        moveTo(screen, 1, 0);
        Game.press(5);
        assertEquals(0, TerrainMidlet.player.equipment.items[1].templateId);
        // Discarding puts the bought item back on both sides.
        closeEquipment(false);
        assertEquals(bought.id, TerrainMidlet.player.equipment.items[1].id);
        assertEquals(1, TerrainMidlet.player.equipment.items[1].templateId);
        assertEquals(1, ((short[][]) server("equip")[2])[0][1]);
    }

    @Test
    public void itemAboveThePlayersLevelIsRefused() throws Exception {
        EquipScreen screen = open(EQUIP, () -> GameCanvas.equipScreen);
        int worn = TerrainMidlet.player.equipment.items[0].id;
        moveTo(screen, 0, 1); // the stand-in's gun of level 10
        Game.press(5);
        waitDialog("Bạn phải trên level 10 mới có thể sử dụng");
        assertEquals(worn, TerrainMidlet.player.equipment.items[0].id);
        // Dismisses the level notice.
        Game.press(5);
        closeEquipment(false);
    }

    @Test
    public void vipItemTurnsTheVipSetOnAndOff() throws Exception {
        EquipScreen screen = open(EQUIP, () -> GameCanvas.equipScreen);
        final PlayerData p = TerrainMidlet.player;
        EquipItem vip = moveTo(screen, 1, 2); // the stand-in's VIP item (type 1): part 2 of its VIP set
        assertEquals(1, vip.type);
        Game.press(5);
        // msg -2 turns on the flag of the current character and sets specialItemId to 2.
        Game.waitFor("msg -2 on", () -> TerrainMidlet.featureFlags[p.gun] && PlayerData.specialItemId == 2);
        // All five slots of that character take template 2.
        assertArrayEquals(new short[] {2, 2, 2, 2, 2}, p.vipEquip[p.gun]);
        assertEquals(1, p.altEquipment.items[4].type); // the avatar now wears the VIP set's parts
        assertTrue((Boolean) server("vip")[2]);
        // Choosing the VIP item again turns the set off.
        Game.press(5);
        Game.waitFor("msg -2 off", () -> !TerrainMidlet.featureFlags[p.gun]);
        assertFalse((Boolean) server("vip")[2]);
        closeEquipment(false);
    }

    @Test
    public void combiningOneIsANoticeTwoSendIdsAndCountsAndTheGemStays() throws Exception {
        EquipScreen screen = open(EQUIP, () -> GameCanvas.equipScreen);
        Game.press(12);
        Game.press(5); // "Ghép"
        assertTrue(screen.combineMode);
        int index = 0;
        // With no material in the list, this loop fails with an index error.
        while (!((EquipItem) screen.displayItems.elementAt(index)).isMaterial) {
            index++;
        }
        EquipItem material = (EquipItem) screen.displayItems.elementAt(index);
        int kind = material.templateId;
        final short[] materials = (short[]) server("materials")[2];
        // Material kinds start at 1, so kind k is stored at k - 1.
        final short before = materials[kind - 1];
        press(6, index);
        for (int count = 1; count <= 2; count++) { // one material: msg 17 refuses with a notice; then two
            Game.press(5); // a stack: the quantity picker opens at 1
            // The picker opens at 1, so count - 1 right presses give count.
            press(6, count - 1);
            Game.press(5);
            assertFalse(screen.quantityMode);
            assertEquals(count, material.selectedQuantity);
            Game.press(12);
            Game.press(8); // "Gửi ghép"
            Game.press(5);
            if (count == 1) {
                waitDialog("Cần ít nhất 2 nguyên liệu để ghép.");
                Game.press(5); // OK: no equip request (its msg 102 would show the main panel)
                roundTrip();
                assertEquals(null, GameCanvas.activeDialog);
                assertEquals(screen, GameCanvas.currentScreen);
            }
        }
        // The polled array is the server's own, so it sees the two materials used up.
        Game.waitFor("the combine at the server", () -> materials[kind - 1] == before - 2);
        Game.press(12);
        Game.press(5); // back to "Trang bị"
        assertFalse(screen.combineMode);
        closeEquipment(false);
        open(EQUIP, () -> GameCanvas.equipScreen); // the gem of msg 27, listed again by msg 125, shows once
        int gems = 0;
        for (int i = 0; i < screen.displayItems.size(); i++) {
            EquipItem item = (EquipItem) screen.displayItems.elementAt(i);
            gems += item.isMaterial && item.templateId == 60 ? 1 : 0;
        }
        // Template 60 is listed once, not twice.
        assertEquals(1, gems);
        closeEquipment(false);
    }

    /** Waits for the answer to a request sent after anything sent before it. */
    private static void roundTrip() throws Exception {
        // -1 marks the old value. Sending zero points changes nothing, and the wait ends when msg
        // 99 sets points again, after the replies to earlier requests.
        TerrainMidlet.player.points = -1;
        NetworkClient.getInstance().sendAbilities(new short[5]);
        Game.waitFor("msg 99", () -> TerrainMidlet.player.points != -1);
    }

    @Test
    public void sellingFromTheChest() throws Exception {
        InventoryScreen chest = open(CHEST, () -> GameCanvas.inventoryScreen);
        int index = 0;
        EquipItem item;
        // An index error here means the chest has no slot-2 item of template 1.
        while ((item = (EquipItem) chest.inventoryItems.elementAt(index)).slot != 2 || item.templateId != 1) {
            index++;
        }
        press(6, index);
        final int money = TerrainMidlet.player.money;
        Game.press(12);
        Game.press(8); // "Bán"
        Game.press(5);
        waitDialog("Bán " + item.name + "?");
        Game.press(5);
        waitDialog("Đã bán " + item.name);
        Game.waitFor("the money of the sale", () -> TerrainMidlet.player.money == money + 500);
        // No item with the sold id remains.
        for (int i = 0; i < EquipScreen.allItems.size(); i++) {
            assertTrue(((EquipItem) EquipScreen.allItems.elementAt(i)).id != item.id);
        }
        Game.press(13);
    }

    @Test
    public void buyingACharacterWithTooLittleMoneySendsNothing() throws Exception {
        open(CHARACTERS, () -> GameCanvas.characterScreen);
        Game.press(2); // from character 0 up to the last one, 9
        assertEquals(9, CharacterScreen.selectedIndex);
        int money = TerrainMidlet.player.money;
        // One xu short of character 9's price, on the client only. The finally restores the real
        // amount.
        TerrainMidlet.player.money = CharacterScreen.priceMoney[9] - 1;
        try {
            Game.press(12); // "Mua"
            Game.press(5); // in xu
            Game.press(5);
            waitDialog(Strings.notEnoughCurrency());
            // Any buy request would have been answered before this one, so the checks below would
            // see it.
            roundTrip();
        } finally {
            TerrainMidlet.player.money = money;
        }
        assertEquals(0, CharacterScreen.owned[9]);
        assertEquals(0, ((byte[]) server("ownedChars")[2])[9]);
        assertEquals(money, ((Integer) server("money")[2]).intValue());
    }

    @Test
    public void addingAbilityPoints() throws Exception {
        open(ABILITY, () -> GameCanvas.abilityScreen);
        final short[] before = TerrainMidlet.player.abilities.clone();
        final int points = TerrainMidlet.player.points;
        Game.press(8); // the second ability
        Game.press(5); // +1
        Game.press(5); // +1
        Game.press(12); // "Lưu"
        Game.waitFor("msg 99", () -> TerrainMidlet.player.points == points - 2);
        // Only the second ability rises, by the two points spent.
        assertArrayEquals(new short[] {before[0], (short) (before[1] + 2), before[2], before[3], before[4]}, TerrainMidlet.player.abilities);
        assertEquals(GameCanvas.abilityScreen, GameCanvas.currentScreen);
    }

    /** Rules: the totals of recalcStats, the differences the cursor shows, the shop grid's moves and wrap-around. */
    @Test
    public void statsDifferencesAndShopGridMoves() throws Exception {
        EquipScreen screen = open(EQUIP, () -> GameCanvas.equipScreen);
        PlayerData p = TerrainMidlet.player;
        int[] base = p.baseStats.clone();
        // Both are restored in the finally, and recalcStats runs again so the screen matches the
        // real set.
        EquipItem[] worn = p.equipment.items.clone();
        try {
            EquipItem gun = new EquipItem();
            gun.stats = new byte[] {2, 30, 1, 2, 3};
            gun.percents = new byte[] {10, 20, 50, 0, 100};
            p.equipment.items = new EquipItem[] {gun, null, null, null, null};
            // Worked: hp 1000 + 10 * (5 + 2) + 1005 * 10 / 100 = 1170. Damage is damage * 130 /
            // 100. The third is (4 + 1) * 10 * 150 / 100 = 75, the fourth (8 + 2) * 10 = 100, and
            // the fifth 3 * 10 * 200 / 100 = 60.
            p.baseStats = new int[] {5, 0, 4, 8, 0};
            screen.recalcStats();
            Field f = EquipScreen.class.getDeclaredField("statValues");
            f.setAccessible(true);
            int damage = ItemTable.getInfo(p.gun).damage;
            // hp 1000 + 10 per point + % of (1000 + base); damage grows with strength / 3 and %; the others 10 per point + %
            assertArrayEquals(new int[] {1000 + 50 + 20 + 1005 * 10 / 100, damage * (30 / 3 + 100 + 20) / 100, 75, 100, 60},
                    (int[]) f.get(screen));
        } finally {
            p.equipment.items = worn;
            p.baseStats = base;
            screen.recalcStats();
        }
        EquipItem gun = p.equipment.items[0];
        // moveTo counts from the first cell, where the cursor still is.
        EquipItem other = moveTo(screen, 0, 1);
        assertDifferences(p, other, gun);
        // Left leaves the cell so the tap has to select it again.
        Game.press(4);
        tap(screen, screen.displayItems.indexOf(other)); // a tap on its cell compares it as the keys do
        assertDifferences(p, other, gun);
        closeEquipment(false);

        ShopScreen shop = open(SPECIAL_SHOP, () -> GameCanvas.shopScreen);
        assertEquals(0, shop.selectedItem.id); // 4 items: ids 0, 1, 50, 51
        Game.press(4);
        assertEquals(51, shop.selectedItem.id); // left of the first is the last
        Game.press(6);
        assertEquals(0, shop.selectedItem.id); // right of the last is the first
        Game.press(8);
        assertEquals(51, shop.selectedItem.id); // down stops at the last
        Game.press(2);
        assertEquals(0, shop.selectedItem.id); // up stops at the first
        // Right wraps to the first item, then 13 closes the shop.
        Game.press(6);
        Game.press(13);
        Game.waitFor("the main panel", () -> GameCanvas.currentScreen == GameCanvas.mainPanel);
    }
}
