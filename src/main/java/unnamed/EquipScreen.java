/*
 * Runs the equipment screen: a paper doll of five slots, a scrollable grid of the current
 * character's items, a stat table and a quantity picker. openScreen snapshots what is worn and
 * rebuilds displayItems from the shared allItems plus pendingItems; key and pointer input in
 * update moves selectedIndex, and each move reruns updateStatDiffs. equipSelected changes the worn
 * items and records ids in equippedIds for confirmEquip to send, while cancelChanges and
 * restoreEquipped put the snapshot back. tick eases the grid scroll and swaps soft keys by mode,
 * and paint draws everything from the shared player data in TerrainMidlet.player.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen extends BaseScreen {
    /**
     * Copy of displayItems.size() refreshed on every tick; update uses it as the bound when moving
     * the selection.
     */
    private int itemCount;
    /**
     * Index into displayItems of the highlighted cell; paint, getSelectedItem and the navigation
     * code all read it.
     */
    private int selectedIndex;
    /**
     * Centre x of each of the five paper-doll slots, indexed like slotKinds; the cursor frame and
     * slot cells are drawn around these points.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * Maps a slot index to the item slot value it holds; it is the identity 0..4, so an item's
     * slot value is also its index here.
     */
    private byte[] slotKinds;
    /**
     * Instance ids to be worn, one per slot, sent whole by confirmEquip; -1 marks a slot left
     * unchanged since openScreen.
     */
    int[] equippedIds = new int[5];
    /**
     * Shared by every instance, since it is static: the full item list of all characters, which
     * openScreen filters by the player's current character.
     */
    public static Vector allItems = new Vector();
    /**
     * Items added during play that are not in allItems; openScreen appends them after the filtered
     * list and requests their icons.
     */
    public Vector pendingItems = new Vector();
    /**
     * Items shown in the grid, in row-major cell order; emptying it makes update, toggleSelection,
     * equipSelected and commitChanges do nothing.
     */
    public Vector displayItems = new Vector();
    public static Image gemImage;
    private int cellSize;
    private int columns;
    /**
     * Number of grid rows, counting a partly filled last row, computed in openScreen.
     */
    private int pageCount;
    /**
     * Pixel inset of every cell inside the grid, so larger cells sit away from the grid edge.
     */
    private int gridOffset;
    private SoftKey equipButton;
    private SoftKey unequipButton;
    private SoftKey menuButton;
    /**
     * Count of checked items gathered by commitChanges; clearSelection sets it back to 0.
     */
    private int selectedCount;
    /**
     * When set, the middle soft key unequips instead of equips, and updateStatDiffs compares the
     * selected item only with itself.
     */
    boolean combineMode;
    /**
     * Ids worn when the snapshot was taken, or -1 for empty slots.
     */
    public short[] savedEquippedIds = new short[5];
    private Vector savedItems = new Vector();
    /**
     * Deep copies of the worn items taken by saveEquipped; restoreEquipped copies them back into
     * the player's equipment.
     */
    private EquipItem[] equippedItems = new EquipItem[5];
    public static boolean isOpen;
    private int screenWidth = GameCanvas.screenWidth;
    /**
     * Static scroll state of the grid, shared by all instances: scrollTarget is where the grid
     * should be, scrollOffset where it is drawn, and scrollVelocity holds the fractional remainder
     * between ticks.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollStep;
    private int rowCount;
    /**
     * Paper-doll slot framed by the cursor; paint sets it from the selected item's slot while
     * drawing the grid.
     */
    private int cursorSlot;
    /**
     * Amount chosen in the quantity picker, kept between 0 and the stack size by update.
     */
    private int quantity = 1;
    boolean quantityMode;
    /**
     * Final values for the five stats computed by recalcStats and drawn by drawStats.
     */
    private int[] statValues = new int[5];
    /**
     * Extra x offset for the name text; reset to -1 on each description update.
     */
    private int nameOffset = -1;
    private String tooltipText = "";
    private String nameText = "";
    /**
     * Left x of the balance text; set by updateDescription and shifted by balanceScroll when
     * drawn.
     */
    private int balanceX;
    /**
     * Scroll state for text too wide for its strip: x is the current offset and y is the step of
     * +1 or -1 applied on each paint.
     */
    private ScrollState balanceScroll = new ScrollState(0, 1);
    private ScrollState nameScroll = new ScrollState(0, 1);
    /**
     * Images of the five worn items as built by refreshSlots; a null entry is drawn as an empty
     * slot.
     */
    private EquipItem[] slotItems = new EquipItem[5];
    private ItemTable avatarEquipment = null;
    /**
     * scrollOffset when the current drag started, so the drag moves the grid relative to where it
     * was.
     */
    private int savedScroll = 0;
    private boolean scrollStarted = false;

    static {
        try {
            // Loads an image from the gui resource path when the class is first used; a failure is
            // only printed and does not stop the class from loading.
            new ResourceLoader("/gui/gui").load("ngoc.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        isOpen = false;
    }

    /**
     * Builds a 150 by 170 panel centred on the screen above the bottom bar, places the five slots
     * around the paper doll and picks the grid size for the screen class.
     */
    public EquipScreen() {
        this.x = GameCanvas.screenWidth / 2 - 75;
        this.y = (GameCanvas.screenHeight - UiPanel.barHeight) / 2 - 85;
        this.width = 150;
        this.height = 170;
        // Slot centres are relative to the screen centre and the panel top, so the doll follows
        // the panel on any screen width.
        this.slotX = new int[]{this.screenWidth / 2 - 52, this.screenWidth / 2 - 77, this.screenWidth / 2 - 27, this.screenWidth / 2 - 37, this.screenWidth / 2 - 67};
        this.slotY = new int[]{this.y + 33, this.y + 55, this.y + 55, this.y + 83, this.y + 83};
        this.slotKinds = new byte[]{0, 1, 2, 3, 4};
        // The middle key starts as the equip command; tick swaps it for unequipButton in combine
        // mode and removes it in the quantity picker.
        this.menuButton = new SoftKey("Menu", new MenuAction(this));
        this.softKeyLeft = this.menuButton;
        this.equipButton = new SoftKey(Strings.selectLabel(), new EquipTabAction(this));
        this.softKeyMiddle = this.equipButton;
        this.unequipButton = new SoftKey(Strings.selectLabel(), new UnequipAction(this));
        this.softKeyRight = new SoftKey(Strings.infoLabel(), new InfoAction(this));
        this.title = "Trang b\u1ecb";
        this.panelType = 4;
        initLayout();
        // Large screens get two columns of 30 px cells and smaller ones three columns of 20 px;
        // both fill the same 60 px of grid width clipped in paint.
        if (GameCanvas.largeScreen) {
            this.cellSize = 30;
            this.columns = 2;
            this.gridOffset = 5;
            return;
        }
        this.cellSize = 20;
        this.columns = 3;
        this.gridOffset = 0;
    }

    /**
     * Linear search of the grid list by instance id; returns the first match or null.
     */
    public final EquipItem findItemById(final int id) {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem item = (EquipItem)this.displayItems.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Lowers the quantity of the first matching item and stops. Materials match on templateId and
     * other items on their instance id. A quantity that reaches 0 or below is clamped to 0 and the
     * item is dropped from both the grid and pendingItems; if nothing matches, nothing changes.
     */
    public final void consumeItem(final int id, final int amount) {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem item = (EquipItem)this.displayItems.elementAt(i);
            if (!item.isMaterial) {
                if (item.id == id) {
                    item.quantity -= amount;
                    if (item.quantity <= 0) {
                        item.quantity = 0;
                        this.displayItems.removeElement(item);
                        this.pendingItems.removeElement(item);
                    }
                    return;
                }
            }
            else if (item.templateId == id) {
                item.quantity -= amount;
                if (item.quantity <= 0) {
                    item.quantity = 0;
                    this.displayItems.removeElement(item);
                    this.pendingItems.removeElement(item);
                }
                return;
            }
        }
    }

    /**
     * Adds a newly received item. A material of a template already on the list only raises that
     * entry's quantity by one; anything else, even a duplicate non-material, gets a new cell, an
     * icon request and an entry in pendingItems.
     */
    public final void addItem(final EquipItem equipItem) {
        boolean isNew = true;
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem existing = (EquipItem)this.displayItems.elementAt(i);
            // materials of the same kind stack instead of taking a new cell
            if (existing.isMaterial && existing.templateId == equipItem.templateId) {
                existing.quantity++;
                isNew = false;
                break;
            }
        }
        if (isNew) {
            // The template id is narrowed to a byte for the request, so only template ids up to
            // 127 keep their value.
            NetworkClient.getInstance().requestIcon((byte)0, (byte)equipItem.templateId);
            this.displayItems.addElement(equipItem);
            this.pendingItems.addElement(equipItem);
        }
    }

    /**
     * Shows a two-button dialog; the chosen action calls back into this screen.
     */
    public final void showConfirm(final String message) {
        GameCanvas.showDialog(message, new ConfirmAction(this), new CancelAction(this));
    }

    // a notice of the server (msg 17): OK closes it
    public final void showNotice(final String message) {
        GameCanvas.showDialog(message);
    }

    /**
     * Counts the grid items currently checked for sending; an empty list gives 0.
     */
    public final int countSelected() {
        int count = 0;
        for (int i = 0; i < this.displayItems.size(); ++i) {
            if (((EquipItem)this.displayItems.elementAt(i)).selected) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Records an item only in pendingItems, so it shows up in the grid the next time openScreen
     * runs.
     */
    public final void trackItem(final EquipItem obj) {
        this.pendingItems.addElement(obj);
    }

    public static void setAllItems(final Vector allItems) {
        EquipScreen.allItems = allItems;
    }

    /**
     * Gives the arrived icon to every material of the template in both lists. An item found in
     * both is simply set twice; items that are not materials keep their icon.
     */
    public final void setItemImage(final int templateId, final Image image) {
        EquipItem equipItem;
        for (int i = 0; i < this.pendingItems.size(); ++i) {
            equipItem = (EquipItem)this.pendingItems.elementAt(i);
            if (equipItem.isMaterial && equipItem.templateId == templateId) {
                equipItem.icon = image;
            }
        }
        for (int i = 0; i < this.displayItems.size(); ++i) {
            equipItem = (EquipItem)this.displayItems.elementAt(i);
            if (equipItem.isMaterial && equipItem.templateId == templateId) {
                equipItem.icon = image;
            }
        }
    }

    /**
     * Adds the item both to the shared list of all characters and to the current grid, so it stays
     * after the next openScreen if it belongs to the current character.
     */
    public final void registerItem(final EquipItem equipItem) {
        EquipScreen.allItems.addElement(equipItem);
        this.displayItems.addElement(equipItem);
    }

    /**
     * Leaves without saving: marks the screen closed, closes the menu and copies the worn items
     * back from the snapshot.
     */
    public final void cancelChanges() {
        this.closed = true;
        GameCanvas.closeMenu();
        this.restoreEquipped();
    }

    /**
     * Shows a wait dialog and sends the five ids in equippedIds; slots still at -1 are the ones
     * not changed since openScreen.
     */
    public final void confirmEquip() {
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().sendEquip(this.equippedIds);
    }

    /**
     * Sends every checked item with its chosen quantity in one request and then unchecks all. Both
     * arrays are sized by selectedCount and filled in list order, so index k of ids and quantities
     * describe the same item.
     */
    public final void commitChanges() {
        if (this.displayItems.size() == 0) {
            return;
        }
        for (int i = 0; i < this.displayItems.size(); i++) {
            if (((EquipItem)this.displayItems.elementAt(i)).selected) {
                this.selectedCount++;
            }
        }
        final int[] ids = new int[this.selectedCount];
        final byte[] quantities = new byte[this.selectedCount];
        int index = 0;
        for (int i = 0; i < this.displayItems.size(); i++) {
            EquipItem equipItem = (EquipItem)this.displayItems.elementAt(i);
            if (equipItem.selected) {
                if (equipItem.isMaterial) {
                    // Materials are sent by template id because stacked copies share no single
                    // instance id.
                    ids[index] = equipItem.templateId;
                }
                else {
                    ids[index] = equipItem.id;
                }
                // Quantities are narrowed to a byte, so only counts up to 127 keep their value.
                quantities[index] = (byte)equipItem.selectedQuantity;
                index++;
                equipItem.selected = false;
            }
        }
        NetworkClient.getInstance().sendItems((byte)0, (byte)this.selectedCount, ids, quantities);
        this.clearSelection();
    }

    /**
     * Checks or unchecks the selected cell. A stack of more than one always becomes checked with
     * quantity 1 and opens the picker, where update changes the amount; a single item simply flips
     * its check mark.
     */
    public final void toggleSelection() {
        if (this.displayItems.size() == 0) {
            return;
        }
        final EquipItem equipItem = this.getSelectedItem();
        boolean selected;
        if (equipItem.quantity > 1) {
            // stacked items open the quantity picker
            equipItem.selectedQuantity = 1;
            this.quantityMode = true;
            this.quantity = 1;
            selected = true;
        }
        else {
            equipItem.selectedQuantity = 1;
            selected = !equipItem.selected;
        }
        equipItem.selected = selected;
    }

    /**
     * Puts the selected item on the player. Materials and an empty list are ignored. Type 1 items
     * are sent as toggles instead of being worn; other items must meet the level requirement and
     * not already be worn. Success records the id for confirmEquip, updates the worn data and
     * refreshes the doll and stats.
     */
    public final void equipSelected() {
        if (this.displayItems.size() == 0) {
            return;
        }
        if (this.getSelectedItem().isMaterial) {
            return;
        }
        final PlayerData player = TerrainMidlet.player;
        EquipItem equipItem = this.getSelectedItem();
        if (equipItem.type == 1) {
            // Type 1 items other than the special item always send toggle code 1 and keep their
            // local active flag.
            if (equipItem.templateId != PlayerData.specialItemId) {
                NetworkClient.getInstance().sendItemToggle((byte)1, equipItem.id);
                return;
            }
            // For the special item the code depends on the character's feature flag, 0 when set
            // and 1 otherwise, and the active flag is flipped locally to match.
            if (TerrainMidlet.featureFlags[player.gun]) {
                NetworkClient.getInstance().sendItemToggle((byte)0, equipItem.id);
            }
            else {
                NetworkClient.getInstance().sendItemToggle((byte)1, equipItem.id);
            }
            equipItem.active = !equipItem.active;
            return;
        }
        // Shows a message containing the required level and stops when the player is below it;
        // equal levels pass.
        if (equipItem.requiredLevel > player.level) {
            GameCanvas.showDialog(new StringBuffer("B\u1ea1n ph\u1ea3i tr\u00ean level ").append(equipItem.requiredLevel).append(" m\u1edbi c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng tr\u1ea1ng b\u1ecb n\u00e0y").toString());
            return;
        }
        // An item already worn in any slot is ignored, so the same instance is never worn twice.
        for (int i = 0; i < 5; i++) {
            if (player.equipment.items[i] != null && equipItem.id == player.equipment.items[i].id) {
                return;
            }
        }
        for (int i = 0; i < this.slotKinds.length; i++) {
            if (equipItem.slot == this.slotKinds[i]) {
                this.equippedIds[i] = equipItem.id;
            }
        }
        // The template id the character wears in that slot now is passed on through
        // ItemTable.getPart.
        final short wornId = player.equip[player.gun][equipItem.slot];
        player.equip(equipItem, ItemTable.getPart(player.gun, equipItem.slot, wornId));
        final PlayerData wearer = TerrainMidlet.player;
        final EquipItem selected = this.getSelectedItem();
        // An empty slot first gets an item object built from the table, so copyFrom below always
        // has a target.
        if (wearer.equipment.items[selected.slot] == null) {
            wearer.equipment.items[selected.slot] = ItemTable.getItem(selected.character, selected.slot, selected.templateId);
        }
        wearer.equipment.items[selected.slot].copyFrom(selected);
        this.refreshSlots();
        this.recalcStats();
    }

    public final void showTooltip() {
        GameCanvas.showDialog(this.tooltipText);
    }

    /**
     * Returns the item at selectedIndex, or null when the list is empty; callers in input handling
     * return early on empty lists before calling it.
     */
    private EquipItem getSelectedItem() {
        if (displayItems.size() != 0) {
            return (EquipItem)this.displayItems.elementAt(this.selectedIndex);
        }
        return null;
    }

    /**
     * Copies each snapshot taken by saveEquipped back into the worn item of its slot and points
     * the grid back at the list saved by openScreen. A slot empty at snapshot time is left as it
     * is now.
     */
    public final void restoreEquipped() {
        final PlayerData player = TerrainMidlet.player;
        for (int i = 0; i < this.equippedItems.length; ++i) {
            if (this.equippedItems[i] != null) {
                player.equipment.items[i].copyFrom(this.equippedItems[i]);
            }
        }
        this.displayItems = this.savedItems;
    }

    /**
     * Takes the snapshot used by restoreEquipped: for each slot it keeps the worn id and a deep
     * copy of the item, or -1 for an empty slot. It also writes each worn template id into the
     * character's equip table so the paper doll matches.
     */
    public final void saveEquipped() {
        final PlayerData player = TerrainMidlet.player;
        for (int i = 0; i < 5; ++i) {
            if (player.equipment.items[i] != null) {
                this.savedEquippedIds[i] = (short)player.equipment.items[i].id;
                player.equip[player.gun][i] = player.equipment.items[i].templateId;
                this.equippedItems[i] = new EquipItem();
                this.equippedItems[i].copyFrom(player.equipment.items[i]);
            }
            else {
                this.savedEquippedIds[i] = -1;
            }
            this.equippedIds[i] = this.savedEquippedIds[i];
        }
    }

    /**
     * Unchecks every item, sets its chosen quantity to 0 and resets selectedCount.
     */
    public final void clearSelection() {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            ((EquipItem)this.displayItems.elementAt(i)).selected = false;
            ((EquipItem)this.displayItems.elementAt(i)).selectedQuantity = 0;
        }
        this.selectedCount = 0;
    }

    /**
     * Marks the screen closed and brings the previous screen back.
     */
    public final void closeScreen() {
        this.closed = true;
        GameCanvas.sceneStack.onShow(GameCanvas.lastScreen);
    }

    /**
     * Prepares the screen each time it opens. The order matters: the snapshot comes first, the
     * player's bonus stats are then rebuilt, and the grid list is rebuilt before the worn items
     * are linked to it and the stats and diffs are computed.
     */
    public final void openScreen() {
        isOpen = true;
        this.closed = false;
        this.selectedIndex = 0;
        this.savedItems = this.displayItems;
        saveEquipped();
        this.updateDescription();
        final PlayerData data = TerrainMidlet.player;
        // Totals are reset and then the extra stats of each worn item are added, so opening twice
        // does not count them twice.
        data.resetStats();
        for (int i = 0; i < 5; ++i) {
            if (data.equipment.items[i] != null) {
                data.equipment.items[i].refresh();
                final EquipItem equipped = data.equipment.items[i];
                for (int j = 0; j < 5; j++) {
                    data.totalStats[j] += equipped.extraStats[j];
                }
            }
        }
        // Both id arrays are set to -1 after the snapshot, so confirmEquip only sends slots that
        // equipSelected changes from here on.
        for (int i = 0; i < 5; i++) {
            equippedIds[i] = -1;
            savedEquippedIds[i] = -1;
        }
        this.displayItems.removeAllElements();
        for (int i = 0; i < allItems.size(); ++i) {
            final EquipItem item = (EquipItem)allItems.elementAt(i);
            if (item.character == TerrainMidlet.player.gun) {
                this.displayItems.addElement(item);
            }
        }
        // Only the first item of each run of equal template ids asks for an icon, and only if it
        // has none, so neighbouring entries of one template cost one request.
        byte lastTemplateId = -1;
        for (int i = 0; i < this.pendingItems.size(); ++i) {
            final EquipItem equipItem = (EquipItem)this.pendingItems.elementAt(i);
            if (lastTemplateId != (byte)equipItem.templateId) {
                lastTemplateId = (byte)equipItem.templateId;
                if (equipItem.icon == null) {
                    NetworkClient.getInstance().requestIcon((byte)0, lastTemplateId);
                }
            }
            this.displayItems.addElement(equipItem);
        }
        this.itemCount = this.displayItems.size();
        // Rows needed for the list, rounding up: 7 items in 3 columns give 7 / 3 = 2 plus 1 for
        // the remainder, so 3 rows.
        this.pageCount = this.displayItems.size() / this.columns;
        if (this.displayItems.size() % this.columns != 0) {
            ++this.pageCount;
        }
        final PlayerData wearer = TerrainMidlet.player;
        // A list entry with the same id as the worn item in its slot is copied into that worn
        // object, so the doll shows the list's current data.
        for (int j = 0; j < this.displayItems.size(); ++j) {
            final EquipItem element = (EquipItem)this.displayItems.elementAt(j);
            if (wearer.equipment.items[element.slot] != null && wearer.equipment.items[element.slot].id == element.id) {
                wearer.equipment.items[element.slot].clear();
                wearer.equipment.items[element.slot].assign(element);
            }
        }
        this.refreshSlots();
        this.recalcStats();
        this.updateStatDiffs();
    }

    public final void onShow(final UiPanel uiPanel) {
        super.onShow(uiPanel);
    }

    /**
     * Computes the five displayed stats from the character's base stats plus the flat and percent
     * sums of all worn items. Example for stat 0 with base 20, flat sum 5 and percent sum 10: 1000
     * + 200 + 50 = 1250, then plus (1000 + 20) * 10 / 100 = 102, giving 1352.
     */
    public final void recalcStats() {
        final PlayerData player = TerrainMidlet.player;
        final int[] statSums = new int[5];
        final int[] percentSums = new int[5];
        for (int slot = 0; slot < 5; ++slot) {
            final EquipItem equipItem = player.equipment.items[slot];
            if (equipItem != null) {
                for (int stat = 0; stat < 5; ++stat) {
                    statSums[stat] += equipItem.stats[stat];
                    percentSums[stat] += equipItem.percents[stat];
                }
            }
        }
        this.statValues[0] = 1000 + player.baseStats[0] * 10 + statSums[0] * 10;
        this.statValues[0] += (1000 + player.baseStats[0]) * percentSums[0] / 100;
        final short damage = ItemTable.getInfo(player.gun).damage;
        final int strength = statSums[1] + player.baseStats[1];
        final int defense = statSums[2] + player.baseStats[2];
        final int luck = statSums[3] + player.baseStats[3];
        final int teamwork = statSums[4] + player.baseStats[4];
        // Damage scales the character's base damage: with damage 100, strength 30 and 5 percent,
        // 100 * (10 + 100 + 5) / 100 = 115.
        this.statValues[1] = damage * (strength / 3 + 100 + percentSums[1]) / 100;
        // The last three stats are ten times their total, raised by their percent sum: defence 12
        // with 10 percent gives 120 + 12 = 132.
        this.statValues[2] = defense * 10;
        this.statValues[2] += this.statValues[2] * percentSums[2] / 100;
        this.statValues[3] = luck * 10;
        this.statValues[3] += this.statValues[3] * percentSums[3] / 100;
        this.statValues[4] = teamwork * 10;
        this.statValues[4] += this.statValues[4] * percentSums[4] / 100;
    }

    /**
     * Draws one row per stat: an icon cut from a vertical strip of 16 px icons, the total, and the
     * difference and percent difference against the worn item.
     */
    private void drawStats(final Graphics graphics) {
        TextFonts.title.drawString(graphics, "Level: " + TerrainMidlet.player.level, screenWidth / 2 + 24, y + 22, 3);
        TextFonts.title.drawString(graphics, "%", screenWidth / 2 + 75, y + 22, 3);
        for (int i = 0; i < 5; i++) {
            graphics.drawRegion(Sprites.statIcons, 0, i << 4, 16, 16, 0, screenWidth / 2 - 1, y + 46 + i * 18, 3);
            graphics.setColor(2378093);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 9, y + 38 + i * 18, 35, 16);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 46, y + 38 + i * 18, 18, 16);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 66, y + 38 + i * 18, 19, 16);
            final PlayerData player = TerrainMidlet.player;
            // Differences are drawn as absolute values; their sign is shown by the font chosen
            // from the sign codes, 0 plain, 1 positive and 2 negative.
            String diffStat = Math.abs(player.statDiffs[i]) + "";
            String diffRate = Math.abs(player.percentDiffs[i]) + "";
            int totalStat = statValues[i];
            // With the character's feature flag set, the shown total is raised by 5 percent using
            // integer math: 132 becomes 132 + 6 = 138.
            if (TerrainMidlet.featureFlags[TerrainMidlet.player.gun]) {
                totalStat = statValues[i] + statValues[i] * 5 / 100;
            }
            TextFonts.body.drawString(graphics, totalStat + "", screenWidth / 2 + 26, y + 39 + i * 18, 3);
            if (player.statDiffSigns[i] == 0) {
                TextFonts.body.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (player.statDiffSigns[i] == 2) {
                TextFonts.negative.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (player.statDiffSigns[i] == 1) {
                TextFonts.positive.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (player.percentDiffSigns[i] == 0) {
                TextFonts.body.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
            if (player.percentDiffSigns[i] == 2) {
                TextFonts.negative.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
            if (player.percentDiffSigns[i] == 1) {
                TextFonts.positive.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
        }
    }

    /**
     * Rebuilds the name and tooltip of the selected item; with an empty list both stay cleared.
     */
    private void updateDescription() {
        this.nameOffset = -1;
        this.tooltipText = "";
        final EquipItem item = this.getSelectedItem();
        if (item == null) {
            return;
        }
        this.balanceX = this.screenWidth / 2 - 4;
        TextFonts.title.getWidth(item.name);
        this.nameText = item.name;
        // Materials use their own description; other items get a generated text.
        if (item.isMaterial) {
            this.tooltipText = item.description;
        }
        else {
            String text = "";
            // Type 0 items list each non-zero flat bonus and then each non-zero percent bonus;
            // other types get one fixed bonus line.
            if (item.type == 0) {
                if (item.stats[0] != 0) {
                    text = text + "Sinh l\u1ef1c +" + item.stats[0];
                }
                if (item.stats[1] != 0) {
                    text = text + " S\u1ee9c m\u1ea1nh +" + item.stats[1];
                }
                if (item.stats[2] != 0) {
                    text = text + " Ph\u00f2ng th\u1ee7 +" + item.stats[2];
                }
                if (item.stats[3] != 0) {
                    text = text + " May m\u1eafn +" + item.stats[3];
                }
                if (item.stats[4] != 0) {
                    text = text + " \u0110\u1ed3ng \u0111\u1ed9i +" + item.stats[4];
                }
                if (item.percents[0] != 0) {
                    text = text + " Sinh l\u1ef1c +" + item.percents[0] + "%";
                }
                if (item.percents[1] != 0) {
                    text = text + " S\u1ee9c m\u1ea1nh +" + item.percents[1] + "%";
                }
                if (item.percents[2] != 0) {
                    text = text + " Ph\u00f2ng th\u1ee7 +" + item.percents[2] + "%";
                }
                if (item.percents[3] != 0) {
                    text = text + " May m\u1eafn +" + item.percents[3] + "%";
                }
                if (item.percents[4] != 0) {
                    text = text + " \u0110\u1ed3ng \u0111\u1ed9i +" + item.percents[4] + "%";
                }
            }
            else {
                text = text + "+5% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh";
            }
            // Every non-material text ends with the item's duration and its number of empty slots.
            final String withExpiry = text + " Ng\u00e0y h\u1ebft h\u1ea1n: " + item.duration;
            this.tooltipText = withExpiry + " slot tr\u1ed1ng " + item.emptySlots;
        }
        TextFonts.title.getWidth(this.nameText);
    }

    // moves the text back and forth between -limit and 5
    private static ScrollState scrollText(final ScrollState state, final int limit) {
        // Steps x by y and flips direction past either end. With limit 20 the text runs from 0 to
        // -21, turns, and goes back to 6 before turning again.
        state.x += state.y;
        if (state.y == -1 && Math.abs(state.x) > limit) {
            state.y = -state.y;
        }
        if (state.y == 1 && state.x > 5) {
            state.y = -state.y;
        }
        return state;
    }

    /**
     * Rebuilds the doll images from the worn template ids of the current character, using -1 where
     * a slot is empty.
     */
    private void refreshSlots() {
        for (int i = 0; i < 5; i++) {
            final PlayerData player = TerrainMidlet.player;
            byte templateId = -1;
            if (player.equipment.items[i] != null) {
                templateId = (byte)player.equipment.items[i].templateId;
            }
            this.slotItems[i] = ItemTable.getItem(player.gun, (byte)i, templateId);
        }
    }

    /**
     * Draws the whole screen each frame: cursor frame and slots, animated character, item grid,
     * balance and name strips, stats, panel frame and, on top, the quantity picker.
     */
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(16767817);
        // The cursor uses cursorSlot as left by the previous paint, since the grid loop below sets
        // it.
        graphics.drawRect(this.slotX[this.cursorSlot] - 9, this.slotY[this.cursorSlot] - 9, 17, 17);
        graphics.drawRect(this.slotX[this.cursorSlot] - 10, this.slotY[this.cursorSlot] - 10, 19, 19);
        graphics.setColor(1521982);
        graphics.drawRect(this.slotX[this.cursorSlot] - 11, this.slotY[this.cursorSlot] - 11, 21, 21);
        for (int i = 0; i < 5; i++) {
            final int slotCenterX = this.slotX[i];
            final int slotCenterY = this.slotY[i];
            graphics.setColor(4156571);
            graphics.fillRoundRect(slotCenterX - 1 - 9, slotCenterY - 1 - 9, 20, 20, 4, 4);
            graphics.setColor(16774532);
            graphics.fillRect(slotCenterX - 1 - 8, slotCenterY - 1 - 8, 18, 18);
            if (this.slotItems[i] != null) {
                this.slotItems[i].paint(graphics, this.slotX[i] - 8, this.slotY[i] - 8);
            }
            else {
                graphics.drawRegion(Icons.emptySlot, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 3);
            }
        }
        final PlayerData data = TerrainMidlet.player;
        final byte gun = data.gun;
        if (TerrainMidlet.featureFlags[data.gun]) {
            this.avatarEquipment = data.altEquipment;
        }
        else {
            this.avatarEquipment = data.equipment;
        }
        // The animation frame switches on the tick: ticks with tick % 5 of 3 or 4 use frame 5, the
        // others frame 4.
        GameActor.drawWeapon(gun, (GameCanvas.tick % 5 > 2) ? 5 : 4, GameCanvas.screenWidth / 2 - 52, this.y + 71, 0, this.avatarEquipment, graphics);
        final int gridX = this.screenWidth / 2 - 78;
        final int gridY = this.y + 102;
        graphics.setColor(4156571);
        graphics.fillRoundRect(this.screenWidth / 2 - 86, this.y + 96, 72, 67, 6, 6);
        graphics.setColor(4156571);
        graphics.drawRoundRect(this.screenWidth / 2 - 86, this.y + 96, 72, 67, 6, 6);
        // Cells are clipped to the grid window and shifted up by scrollOffset, so rows outside the
        // window are cut off.
        graphics.setClip(gridX - 1, gridY - 1, 62, 60);
        graphics.translate(0, -EquipScreen.scrollOffset);
        int row = 0;
        int col = 0;
        for (int j = 0; j < this.displayItems.size(); ++j) {
            final EquipItem item = (EquipItem)this.displayItems.elementAt(j);
            // Cells are laid out row by row: with 3 columns of 20 px and no inset, item 5 is at
            // row 1, column 2, so 40 px right and 20 px down from the grid origin.
            final int cellX = gridX + col * this.cellSize + this.gridOffset;
            final int cellY = gridY + row * this.cellSize + this.gridOffset;
            if (item != null) {
                final PlayerData wearer = TerrainMidlet.player;
                // Backgrounds are layered: the worn item, type 1 items and the special item with
                // the flag set each paint over the previous colour.
                if (wearer.equipment.items[item.slot] != null && item.id == wearer.equipment.items[item.slot].id) {
                    graphics.setColor(4819660);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }
                if (item.type == 1) {
                    graphics.setColor(5361158);
                    graphics.fillRect(cellX, cellY, 16, 16);
                    if (TerrainMidlet.featureFlags[wearer.gun] && item.templateId == PlayerData.specialItemId) {
                        graphics.setColor(5963263);
                        graphics.fillRect(cellX, cellY, 16, 16);
                    }
                }
                if (this.selectedIndex == j) {
                    graphics.setColor(16767817);
                    graphics.fillRect(cellX - 1, cellY - 1, 18, 18);
                    // On small screens the selected row is scrolled to 20 px below the grid top: a
                    // cell 60 px down gives a target of 40.
                    if (!GameCanvas.largeScreen) {
                        // keep the selected cell in view
                        EquipScreen.scrollTarget = cellY - (gridY + 20);
                    }
                    final EquipItem selectedItem = (EquipItem)this.displayItems.elementAt(this.selectedIndex);
                    if (item != null) {
                        for (int slot = 0; slot < this.slotKinds.length; ++slot) {
                            if (selectedItem.slot == this.slotKinds[slot]) {
                                this.cursorSlot = slot;
                            }
                        }
                    }
                }
                if (item.selected) {
                    graphics.setColor(16777215);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }
                item.paint(graphics, cellX, cellY);
                if (!item.isMaterial) {
                    // Non-materials get one small dot per used slot: three minus the empty slots,
                    // so 1 empty slot draws 2 dots 4 px apart.
                    for (int k = 0; k < 3 - item.emptySlots; ++k) {
                        graphics.setColor(16377901);
                        graphics.fillRect(cellX + (k << 2), cellY, 2, 2);
                    }
                }
            }
            col++;
            if (col == this.columns) {
                row++;
                col = 0;
            }
        }
        // The clip is opened again and the translation undone before the fixed parts are drawn.
        graphics.setClip(0, 0, 1000, 1000);
        graphics.translate(0, -graphics.getTranslateY());
        graphics.setColor(1521982);
        graphics.setClip(this.screenWidth / 2 - 9, this.y + 40 + 90, 95, 60);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.y + 40 + 90, 95, 16, 6, 6);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.y + 58 + 90, 95, 16, 6, 6);
        final PlayerData player = TerrainMidlet.player;
        final String balance = Formatter.formatNumber(player.money) + Strings.coinUnit() + "-" + player.gold + Strings.goldUnit();
        final int balanceWidth = TextFonts.title.getWidth(balance);
        // Text wider than 85 px scrolls inside the 95 px strip; its limit is the width minus 80
        // px.
        if (balanceWidth > 85) {
            scrollText(this.balanceScroll, balanceWidth - 80);
        }
        TextFonts.body.drawString(graphics, balance, this.balanceX + this.balanceScroll.x, this.y + 41 + 90, 0);
        final int nameWidth = TextFonts.title.getWidth(this.nameText);
        if (nameWidth > 85) {
            scrollText(this.nameScroll, nameWidth - 80);
        }
        TextFonts.positive.drawString(graphics, this.nameText, this.screenWidth / 2 - 4 + this.nameOffset + this.nameScroll.x, this.y + 59 + 90, 0);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawStats(graphics);
        drawFrame(graphics);
        // The picker shows the chosen amount between two arrows that shift with the tick to look
        // animated.
        if (this.quantityMode) {
            final int centerX = GameCanvas.screenWidth / 2;
            final int centerY = GameCanvas.screenHeight / 2;
            UiPanel.drawFrame(centerX - 75, centerY - 30, 150, 60, graphics);
            TextFonts.title.drawString(graphics, "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng", GameCanvas.centerX, centerY - 15, 2);
            TextFonts.title.drawString(graphics, this.quantity + " " + Strings.quantityUnit(), centerX, centerY + 18 - 15, 2);
            graphics.drawRegion(Images.arrows[3], 0, 0, 13, 11, 4, centerX - 40 + GameCanvas.tick % 3, centerY + 20 - 15, 0);
            graphics.drawRegion(Images.arrows[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.tick % 3, centerY + 20 - 15, 0);
        }
    }

    /**
     * Compares the selected item with the item worn in its slot and stores, per stat, the flat and
     * percent differences plus a sign code for drawStats. Example: new strength 5 against worn 8
     * gives -3, sign 2, drawn as 3 in the negative font. An empty slot is compared with an
     * all-zero item.
     */
    private void updateStatDiffs() {
        if (this.displayItems.size() == 0) {
            return;
        }
        try {
            final PlayerData player = TerrainMidlet.player;
            final EquipItem selectedItem = this.getSelectedItem();
            EquipItem compared = player.equipment.items[selectedItem.slot];
            // materials, special items and the alternate mode compare with themselves
            if (selectedItem.isMaterial || this.combineMode || selectedItem.type == 1) {
                compared = selectedItem;
            }
            final byte[] newStats = selectedItem.stats;
            byte[] oldStats = null;
            final byte[] newPercents = selectedItem.percents;
            byte[] oldPercents = null;
            if (compared != null) {
                oldStats = compared.stats;
                oldPercents = compared.percents;
            }
            for (int i = 0; i < 5; ++i) {
                byte newStat = 0;
                byte newPercent = 0;
                if (selectedItem != null) {
                    newStat = newStats[i];
                    newPercent = newPercents[i];
                }
                byte oldStat = 0;
                byte oldPercent = 0;
                if (compared != null) {
                    oldStat = oldStats[i];
                    oldPercent = oldPercents[i];
                }
                if (compared == null) {
                    compared = new EquipItem();
                    for (int j = 0; j < 5; j++) {
                        compared.stats[i] = 0;
                        compared.percents[i] = 0;
                    }
                    oldStats = compared.stats;
                    player.statDiffs[i] = newStat - oldStats[i];
                    oldPercents = compared.percents;
                    player.percentDiffs[i] = newPercent - oldPercents[i];
                }
                else {
                    player.statDiffs[i] = newStat - oldStat;
                    player.percentDiffs[i] = newPercent - oldPercent;
                }
                if (player.statDiffs[i] == 0) {
                    player.statDiffSigns[i] = 0;
                }
                else if (player.statDiffs[i] > 0) {
                    player.statDiffSigns[i] = 1;
                }
                else {
                    player.statDiffSigns[i] = 2;
                }
                if (player.percentDiffs[i] == 0) {
                    player.percentDiffSigns[i] = 0;
                }
                else if (player.percentDiffs[i] > 0) {
                    player.percentDiffSigns[i] = 1;
                }
                else {
                    player.percentDiffSigns[i] = 2;
                }
            }
            // The description follows the new selection, and the name scroll restarts near the
            // left edge.
            this.updateDescription();
            this.nameScroll.x = -1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles input each frame while the list is not empty: in the quantity picker, keys and
     * half-screen taps change the amount; otherwise keys move the selection, dragging scrolls the
     * grid and a short tap selects a cell.
     */
    public final void update() {
        super.update();
        if (this.displayItems.size() == 0) {
            return;
        }
        if (this.quantityMode) {
            final EquipItem selectedItem = this.getSelectedItem();
            if (GameCanvas.keyPressed[5]) { // fire ends the quantity picker (it has no soft keys)
                GameCanvas.keyPressed[5] = false;
                this.quantityMode = false;
            }
            // Lowering goes down by 5 for stacks over 5 and by 1 otherwise; reaching 0 clamps
            // there and unchecks the item.
            if (GameCanvas.keyPressed[4] || (GameCanvas.pointerReleased && GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - 100, GameCanvas.screenHeight / 2 - 100, 100, 200))) {
                GameCanvas.keyPressed[4] = false;
                if (selectedItem.quantity > 5) {
                    this.quantity -= 5;
                }
                else {
                    --this.quantity;
                }
                if (this.quantity <= 0) {
                    selectedItem.selected = false;
                    this.quantity = 0;
                }
                selectedItem.selectedQuantity = this.quantity;
            }
            if (GameCanvas.keyPressed[6] || (GameCanvas.pointerReleased && GameCanvas.isPointerIn(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 100, 100, 200))) {
                GameCanvas.keyPressed[6] = false;
                if (selectedItem.quantity > 5) {
                    // For stacks over 5 the first step goes from 1 to 5 and later steps add 5; a
                    // step past the stack is undone, so a stack of 12 goes 1, 5, 10 and stays at
                    // 10. Smaller stacks count by 1 up to the stack size.
                    this.quantity += ((this.quantity == 1) ? 4 : 5);
                    if (this.quantity > selectedItem.quantity) {
                        this.quantity -= 5;
                    }
                }
                else if (this.quantity >= selectedItem.quantity) {
                    this.quantity = selectedItem.quantity;
                }
                else {
                    ++this.quantity;
                }
                selectedItem.selectedQuantity = this.quantity;
                selectedItem.selected = true;
            }
        }
        else {
            // Keys 4 and 6 step by one and wrap around the list; keys 8 and 2 step by a row and
            // stop at the ends instead. Each move recomputes the differences.
            if (GameCanvas.keyPressed[4]) {
                GameCanvas.keyPressed[4] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.updateStatDiffs();
            }
            if (GameCanvas.keyPressed[6]) {
                GameCanvas.keyPressed[6] = false;
                ++this.selectedIndex;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }
                this.updateStatDiffs();
            }
            if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                this.selectedIndex += this.columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.updateStatDiffs();
            }
            if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                this.selectedIndex -= this.columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.updateStatDiffs();
            }
            if (GameCanvas.pointerDragged) {
                if (!this.scrollStarted) {
                    this.savedScroll = EquipScreen.scrollOffset;
                    this.scrollStarted = true;
                }
                // The target follows the drag relative to the offset saved when the drag began;
                // tick then eases the drawn offset toward it.
                EquipScreen.scrollTarget = this.savedScroll - (GameCanvas.pointerY - GameCanvas.pointerPressY);
            }
            if (GameCanvas.pointerReleased) {
                this.scrollStarted = false;
                // a short tap inside the grid picks a cell; tapping the selected one again runs the center command
                if (Math.abs(GameCanvas.pointerY - GameCanvas.pointerPressY) < 10 && GameCanvas.isPointerIn(this.screenWidth / 2 - 78, this.y + 102, 72, 67)) {
                    // Turns the touch point into a list index: with 20 px cells, 3 columns and no
                    // scroll, a press 25 px into the content and 44 px across gives row 1, column
                    // 2, so index 5.
                    final int contentY = EquipScreen.scrollTarget + GameCanvas.pointerPressY - this.y - 105;
                    final int column = (GameCanvas.pointerPressX - this.x - 6) / this.cellSize;
                    final int selectedIndex = contentY / this.cellSize * this.columns + column;
                    // The check uses the old selection, so the middle command runs only when the
                    // tapped cell was already selected.
                    if (selectedIndex == this.selectedIndex && this.softKeyMiddle != null) {
                        this.softKeyMiddle.action.run();
                    }
                    this.selectedIndex = selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex > this.displayItems.size() - 1) {
                        this.selectedIndex = this.displayItems.size() - 1;
                    }
                    this.updateStatDiffs();
                }
            }
        }
    }

    /**
     * Per-frame logic: eases the grid scroll, keeps it in range, picks the soft keys for the
     * current mode and refreshes the special item id used by equipSelected and paint.
     */
    public final void tick() {
        super.tick();
        this.itemCount = this.displayItems.size();
        // eased scrolling towards the target offset
        if (EquipScreen.scrollOffset != EquipScreen.scrollTarget) {
            // Moves a quarter of the remaining distance per tick in 1/16 px units and keeps the
            // fraction in the low four bits. Target 40 from 0: step 160, offset 10, then step 120
            // gives offset 17 with 8 left over.
            EquipScreen.scrollStep = EquipScreen.scrollTarget - EquipScreen.scrollOffset << 2;
            EquipScreen.scrollVelocity += EquipScreen.scrollStep;
            EquipScreen.scrollOffset += EquipScreen.scrollVelocity >> 4;
            EquipScreen.scrollVelocity &= 0xF;
        }
        this.rowCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            ++this.rowCount;
        }
        // The upper bound is applied before the lower one, so a list shorter than the 60 px window
        // gives a negative bound and then ends at 0.
        final int maxScroll = this.rowCount * this.cellSize - 60;
        if (EquipScreen.scrollOffset > maxScroll) {
            EquipScreen.scrollOffset = maxScroll;
        }
        if (EquipScreen.scrollOffset < 0) {
            EquipScreen.scrollOffset = 0;
        }
        // The picker has no soft keys; otherwise the middle key follows combineMode and the left
        // key is the menu.
        if (!this.quantityMode) {
            if (this.combineMode) {
                this.softKeyMiddle = this.unequipButton;
            }
            else {
                this.softKeyMiddle = this.equipButton;
            }
        }
        else {
            this.softKeyMiddle = null;
        }
        if (this.quantityMode) {
            this.softKeyLeft = null;
        }
        else {
            this.softKeyLeft = this.menuButton;
        }
        final PlayerData player = TerrainMidlet.player;
        PlayerData.specialItemId = player.vipEquip[player.gun][1];
    }
}
