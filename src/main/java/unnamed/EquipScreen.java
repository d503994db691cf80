package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen extends BaseScreen {
    private int itemCount;
    private int selectedIndex;
    private int[] slotX;
    private int[] slotY;
    private byte[] slotKinds;
    int[] equippedIds = new int[5];
    public static Vector allItems = new Vector();
    public Vector pendingItems = new Vector();
    public Vector displayItems = new Vector();
    public static Image gemImage;
    private int cellSize;
    private int columns;
    private int pageCount;
    private int gridOffset;
    private SoftKey equipButton;
    private SoftKey unequipButton;
    private SoftKey menuButton;
    private int selectedCount;
    boolean altMode;
    public short[] equippedShorts = new short[5];
    private Vector savedItems = new Vector();
    private EquipItem[] equippedItems = new EquipItem[5];
    public static boolean isOpen;
    private int screenWidth = GameCanvas.screenWidth;
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollStep;
    private int rowCount;
    private int cursorSlot;
    private int quantity = 1;
    boolean quantityMode;
    private int[] statValues = new int[5];
    private int nameOffset = -1;
    private String tooltipText = "";
    private String nameText = "";
    private int nameX;
    private ScrollState nameScroll = new ScrollState(0, 1);
    private ScrollState descScroll = new ScrollState(0, 1);
    private EquipItem[] slotItems = new EquipItem[5];
    private ItemTable avatarEquipment = null;
    private int savedScroll = 0;
    private boolean scrollStarted = false;

    static {
        try {
            new ResourceLoader("/gui/gui").load("ngoc.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        isOpen = false;
    }

    public EquipScreen() {
        this.x = GameCanvas.screenWidth / 2 - 75;
        this.y = (GameCanvas.screenHeight - UiPanel.barHeight) / 2 - 85;
        this.width = 150;
        this.height = 170;
        this.slotX = new int[]{this.screenWidth / 2 - 52, this.screenWidth / 2 - 77, this.screenWidth / 2 - 27, this.screenWidth / 2 - 37, this.screenWidth / 2 - 67};
        this.slotY = new int[]{this.y + 33, this.y + 55, this.y + 55, this.y + 83, this.y + 83};
        this.slotKinds = new byte[]{0, 1, 2, 3, 4};
        this.menuButton = new SoftKey("Menu", new MenuAction(this));
        this.softKeyLeft = this.menuButton;
        this.equipButton = new SoftKey(Strings.selectLabel(), new EquipTabAction(this));
        this.softKeyMiddle = this.equipButton;
        this.unequipButton = new SoftKey(Strings.selectLabel(), new UnequipAction(this));
        this.softKeyRight = new SoftKey(Strings.infoLabel(), new InfoAction(this));
        this.title = "Trang b\u1ecb";
        this.panelType = 4;
        initLayout();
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

    public final EquipItem findItemById(final int id) {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem obj = (EquipItem)this.displayItems.elementAt(i);
            if (obj.id == id) {
                return obj;
            }
        }
        return null;
    }

    public final void consumeItem(final int id, final int amount) {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem obj = (EquipItem)this.displayItems.elementAt(i);
            if (!obj.isMaterial) {
                if (obj.id == id) {
                    obj.quantity -= amount;
                    if (obj.quantity <= 0) {
                        obj.quantity = 0;
                        this.displayItems.removeElement(obj);
                        this.pendingItems.removeElement(obj);
                    }
                    return;
                }
            }
            else if (obj.templateId == id) {
                obj.quantity -= amount;
                if (obj.quantity <= 0) {
                    obj.quantity = 0;
                    this.displayItems.removeElement(obj);
                    this.pendingItems.removeElement(obj);
                }
                return;
            }
        }
    }

    public final void addItem(final EquipItem equipItem) {
        boolean b = true;
        for (int i = 0; i < this.displayItems.size(); ++i) {
            final EquipItem equipItem2 = (EquipItem)this.displayItems.elementAt(i);
            // materials of the same kind stack instead of taking a new cell
            if (equipItem2.isMaterial && equipItem2.templateId == equipItem.templateId) {
                equipItem2.quantity++;
                b = false;
                break;
            }
        }
        if (b) {
            NetworkClient.getInstance().requestIcon((byte)0, (byte)equipItem.templateId);
            this.displayItems.addElement(equipItem);
            this.pendingItems.addElement(equipItem);
        }
    }

    public final void showConfirm(final String s) {
        GameCanvas.showDialog(s, new ConfirmAction(this), new CancelAction(this));
    }

    // a notice of the server (msg 17): OK closes it
    public final void showNotice(final String s) {
        GameCanvas.showDialog(s);
    }

    public final int countEquipped() {
        int n = 0;
        for (int i = 0; i < this.displayItems.size(); ++i) {
            if (((EquipItem)this.displayItems.elementAt(i)).selected) {
                ++n;
            }
        }
        return n;
    }

    public final void trackItem(final EquipItem obj) {
        this.pendingItems.addElement(obj);
    }

    public static void setAllItems(final Vector allItems) {
        EquipScreen.allItems = allItems;
    }

    public final void setItemImage(final int n, final Image e) {
        EquipItem equipItem;
        for (int i = 0; i < this.pendingItems.size(); ++i) {
            equipItem = (EquipItem)this.pendingItems.elementAt(i);
            if (equipItem.isMaterial && equipItem.templateId == n) {
                equipItem.icon = e;
            }
        }
        for (int i = 0; i < this.displayItems.size(); ++i) {
            equipItem = (EquipItem)this.displayItems.elementAt(i);
            if (equipItem.isMaterial && equipItem.templateId == n) {
                equipItem.icon = e;
            }
        }
    }

    public final void registerItem(final EquipItem equipItem) {
        EquipScreen.allItems.addElement(equipItem);
        this.displayItems.addElement(equipItem);
    }

    public final void cancelChanges() {
        this.closed = true;
        GameCanvas.closeMenu();
        this.restoreEquipped();
    }

    public final void confirmEquip() {
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().sendEquip(this.equippedIds);
    }

    public final void commitChanges() {
        if (this.displayItems.size() == 0) {
            return;
        }
        for (int i = 0; i < this.displayItems.size(); i++) {
            if (((EquipItem)this.displayItems.elementAt(i)).selected) {
                this.selectedCount++;
            }
        }
        final int[] array = new int[this.selectedCount];
        final byte[] array2 = new byte[this.selectedCount];
        int index = 0;
        for (int i = 0; i < this.displayItems.size(); i++) {
            EquipItem equipItem = (EquipItem)this.displayItems.elementAt(i);
            if (equipItem.selected) {
                if (equipItem.isMaterial) {
                    array[index] = equipItem.templateId;
                }
                else {
                    array[index] = equipItem.id;
                }
                array2[index] = (byte)equipItem.selectedQuantity;
                index++;
                equipItem.selected = false;
            }
        }
        NetworkClient.getInstance().sendItems((byte)0, (byte)this.selectedCount, array, array2);
        this.clearSelection();
    }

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

    public final void equipSelected() {
        if (this.displayItems.size() == 0) {
            return;
        }
        if (this.getSelectedItem().isMaterial) {
            return;
        }
        final PlayerData e = TerrainMidlet.player;
        EquipItem equipItem = this.getSelectedItem();
        if (equipItem.type == 1) {
            if (equipItem.templateId != PlayerData.specialItemId) {
                NetworkClient.getInstance().sendItemToggle((byte)1, equipItem.id);
                return;
            }
            if (TerrainMidlet.featureFlags[e.gun]) {
                NetworkClient.getInstance().sendItemToggle((byte)0, equipItem.id);
            }
            else {
                NetworkClient.getInstance().sendItemToggle((byte)1, equipItem.id);
            }
            equipItem.active = !equipItem.active;
            return;
        }
        if (equipItem.requiredLevel > e.level) {
            GameCanvas.showDialog(new StringBuffer("B\u1ea1n ph\u1ea3i tr\u00ean level ").append(equipItem.requiredLevel).append(" m\u1edbi c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng tr\u1ea1ng b\u1ecb n\u00e0y").toString());
            return;
        }
        for (int i = 0; i < 5; i++) {
            if (e.equipment.items[i] != null && equipItem.id == e.equipment.items[i].id) {
                return;
            }
        }
        for (int i = 0; i < this.slotKinds.length; i++) {
            if (equipItem.slot == this.slotKinds[i]) {
                this.equippedIds[i] = equipItem.id;
            }
        }
        final short n = e.equip[e.gun][equipItem.slot];
        e.equip(equipItem, ItemTable.getPart(e.gun, equipItem.slot, n));
        final PlayerData e2 = TerrainMidlet.player;
        final EquipItem selected = this.getSelectedItem();
        if (e2.equipment.items[selected.slot] == null) {
            e2.equipment.items[selected.slot] = ItemTable.getItem(selected.character, selected.slot, selected.templateId);
        }
        e2.equipment.items[selected.slot].copyFrom(selected);
        this.refreshSlots();
        this.recalcStats();
    }

    public final void showTooltip() {
        GameCanvas.showDialog(this.tooltipText);
    }

    private EquipItem getSelectedItem() {
        if (displayItems.size() != 0) {
            return (EquipItem)this.displayItems.elementAt(this.selectedIndex);
        }
        return null;
    }

    public final void restoreEquipped() {
        final PlayerData e = TerrainMidlet.player;
        for (int i = 0; i < this.equippedItems.length; ++i) {
            if (this.equippedItems[i] != null) {
                e.equipment.items[i].copyFrom(this.equippedItems[i]);
            }
        }
        this.displayItems = this.savedItems;
    }

    public final void saveEquipped() {
        final PlayerData e = TerrainMidlet.player;
        for (int i = 0; i < 5; ++i) {
            if (e.equipment.items[i] != null) {
                this.equippedShorts[i] = (short)e.equipment.items[i].id;
                e.equip[e.gun][i] = e.equipment.items[i].templateId;
                this.equippedItems[i] = new EquipItem();
                this.equippedItems[i].copyFrom(e.equipment.items[i]);
            }
            else {
                this.equippedShorts[i] = -1;
            }
            this.equippedIds[i] = this.equippedShorts[i];
        }
    }

    public final void clearSelection() {
        for (int i = 0; i < this.displayItems.size(); ++i) {
            ((EquipItem)this.displayItems.elementAt(i)).selected = false;
            ((EquipItem)this.displayItems.elementAt(i)).selectedQuantity = 0;
        }
        this.selectedCount = 0;
    }

    public final void closeScreen() {
        this.closed = true;
        GameCanvas.sceneManager.onShow(GameCanvas.lastScreen);
    }

    public final void openScreen() {
        isOpen = true;
        this.closed = false;
        this.selectedIndex = 0;
        this.savedItems = this.displayItems;
        saveEquipped();
        this.updateDescription();
        final PlayerData data = TerrainMidlet.player;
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
        for (int i = 0; i < 5; i++) {
            equippedIds[i] = -1;
            equippedShorts[i] = -1;
        }
        this.displayItems.removeAllElements();
        for (int i = 0; i < allItems.size(); ++i) {
            final EquipItem e = (EquipItem)allItems.elementAt(i);
            if (e.character == TerrainMidlet.player.gun) {
                this.displayItems.addElement(e);
            }
        }
        byte byte1 = -1;
        for (int i = 0; i < this.pendingItems.size(); ++i) {
            final EquipItem equipItem = (EquipItem)this.pendingItems.elementAt(i);
            if (byte1 != (byte)equipItem.templateId) {
                byte1 = (byte)equipItem.templateId;
                if (equipItem.icon == null) {
                    NetworkClient.getInstance().requestIcon((byte)0, byte1);
                }
            }
            this.displayItems.addElement(equipItem);
        }
        this.itemCount = this.displayItems.size();
        this.pageCount = this.displayItems.size() / this.columns;
        if (this.displayItems.size() % this.columns != 0) {
            ++this.pageCount;
        }
        final PlayerData e2 = TerrainMidlet.player;
        for (int j = 0; j < this.displayItems.size(); ++j) {
            final EquipItem element = (EquipItem)this.displayItems.elementAt(j);
            if (e2.equipment.items[element.slot] != null && e2.equipment.items[element.slot].id == element.id) {
                e2.equipment.items[element.slot].clear();
                e2.equipment.items[element.slot].assign(element);
            }
        }
        this.refreshSlots();
        this.recalcStats();
        this.updateStatDiffs();
    }

    public final void onShow(final UiPanel uiPanel) {
        super.onShow(uiPanel);
    }

    public final void recalcStats() {
        final PlayerData e = TerrainMidlet.player;
        final int[] array = new int[5];
        final int[] array2 = new int[5];
        for (int b = 0; b < 5; ++b) {
            final EquipItem equipItem = e.equipment.items[b];
            if (equipItem != null) {
                for (int b2 = 0; b2 < 5; ++b2) {
                    array[b2] += equipItem.stats[b2];
                    array2[b2] += equipItem.percents[b2];
                }
            }
        }
        this.statValues[0] = 1000 + e.baseStats[0] * 10 + array[0] * 10;
        this.statValues[0] += (1000 + e.baseStats[0]) * array2[0] / 100;
        final short c = ItemTable.getInfo(e.gun).damage;
        final int n = array[1] + e.baseStats[1];
        final int n2 = array[2] + e.baseStats[2];
        final int n3 = array[3] + e.baseStats[3];
        final int n4 = array[4] + e.baseStats[4];
        this.statValues[1] = c * (n / 3 + 100 + array2[1]) / 100;
        this.statValues[2] = n2 * 10;
        this.statValues[2] += this.statValues[2] * array2[2] / 100;
        this.statValues[3] = n3 * 10;
        this.statValues[3] += this.statValues[3] * array2[3] / 100;
        this.statValues[4] = n4 * 10;
        this.statValues[4] += this.statValues[4] * array2[4] / 100;
    }

    private void drawStats(final Graphics graphics) {
        TextFonts.title.drawString(graphics, "Level: " + TerrainMidlet.player.level, screenWidth / 2 + 24, y + 22, 3);
        TextFonts.title.drawString(graphics, "%", screenWidth / 2 + 75, y + 22, 3);
        for (int i = 0; i < 5; i++) {
            graphics.drawRegion(Sprites.statIcons, 0, i << 4, 16, 16, 0, screenWidth / 2 - 1, y + 46 + i * 18, 3);
            graphics.setColor(2378093);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 9, y + 38 + i * 18, 35, 16);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 46, y + 38 + i * 18, 18, 16);
            graphics.fillRect(GameCanvas.screenWidth / 2 + 66, y + 38 + i * 18, 19, 16);
            final PlayerData e = TerrainMidlet.player;
            String diffStat = Math.abs(e.statDiffs[i]) + "";
            String diffRate = Math.abs(e.percentDiffs[i]) + "";
            int totalStat = statValues[i];
            if (TerrainMidlet.featureFlags[TerrainMidlet.player.gun]) {
                totalStat = statValues[i] + statValues[i] * 5 / 100;
            }
            TextFonts.body.drawString(graphics, totalStat + "", screenWidth / 2 + 26, y + 39 + i * 18, 3);
            if (e.statDiffSigns[i] == 0) {
                TextFonts.body.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (e.statDiffSigns[i] == 2) {
                TextFonts.negative.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (e.statDiffSigns[i] == 1) {
                TextFonts.positive.drawString(graphics, diffStat, screenWidth / 2 + 56, y + 39 + i * 18, 3);
            }
            if (e.percentDiffSigns[i] == 0) {
                TextFonts.body.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
            if (e.percentDiffSigns[i] == 2) {
                TextFonts.negative.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
            if (e.percentDiffSigns[i] == 1) {
                TextFonts.positive.drawString(graphics, diffRate, screenWidth / 2 + 75, y + 39 + i * 18, 3);
            }
        }
    }

    private void updateDescription() {
        this.nameOffset = -1;
        this.tooltipText = "";
        final EquipItem item = this.getSelectedItem();
        if (item == null) {
            return;
        }
        this.nameX = this.screenWidth / 2 - 4;
        TextFonts.title.getWidth(item.name);
        this.nameText = item.name;
        if (item.isMaterial) {
            this.tooltipText = item.description;
        }
        else {
            String s = "";
            if (item.type == 0) {
                if (item.stats[0] != 0) {
                    s = s + "Sinh l\u1ef1c +" + item.stats[0];
                }
                if (item.stats[1] != 0) {
                    s = s + " S\u1ee9c m\u1ea1nh +" + item.stats[1];
                }
                if (item.stats[2] != 0) {
                    s = s + " Ph\u00f2ng th\u1ee7 +" + item.stats[2];
                }
                if (item.stats[3] != 0) {
                    s = s + " May m\u1eafn +" + item.stats[3];
                }
                if (item.stats[4] != 0) {
                    s = s + " \u0110\u1ed3ng \u0111\u1ed9i +" + item.stats[4];
                }
                if (item.percents[0] != 0) {
                    s = s + " Sinh l\u1ef1c +" + item.percents[0] + "%";
                }
                if (item.percents[1] != 0) {
                    s = s + " S\u1ee9c m\u1ea1nh +" + item.percents[1] + "%";
                }
                if (item.percents[2] != 0) {
                    s = s + " Ph\u00f2ng th\u1ee7 +" + item.percents[2] + "%";
                }
                if (item.percents[3] != 0) {
                    s = s + " May m\u1eafn +" + item.percents[3] + "%";
                }
                if (item.percents[4] != 0) {
                    s = s + " \u0110\u1ed3ng \u0111\u1ed9i +" + item.percents[4] + "%";
                }
            }
            else {
                s = s + "+5% t\u1ea5t c\u1ea3 c\u00e1c thu\u1ed9c t\u00ednh";
            }
            final String withExpiry = s + " Ng\u00e0y h\u1ebft h\u1ea1n: " + item.duration;
            this.tooltipText = withExpiry + " slot tr\u1ed1ng " + item.emptySlots;
        }
        TextFonts.title.getWidth(this.nameText);
    }

    // moves the text back and forth between -limit and 5
    private static ScrollState scrollText(final ScrollState state, final int limit) {
        state.x += state.y;
        if (state.y == -1 && Math.abs(state.x) > limit) {
            state.y = -state.y;
        }
        if (state.y == 1 && state.x > 5) {
            state.y = -state.y;
        }
        return state;
    }

    private void refreshSlots() {
        for (int i = 0; i < 5; i++) {
            final PlayerData e = TerrainMidlet.player;
            byte templateId = -1;
            if (e.equipment.items[i] != null) {
                templateId = (byte)e.equipment.items[i].templateId;
            }
            this.slotItems[i] = ItemTable.getItem(e.gun, (byte)i, templateId);
        }
    }

    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(16767817);
        graphics.drawRect(this.slotX[this.cursorSlot] - 9, this.slotY[this.cursorSlot] - 9, 17, 17);
        graphics.drawRect(this.slotX[this.cursorSlot] - 10, this.slotY[this.cursorSlot] - 10, 19, 19);
        graphics.setColor(1521982);
        graphics.drawRect(this.slotX[this.cursorSlot] - 11, this.slotY[this.cursorSlot] - 11, 21, 21);
        for (int i = 0; i < 5; i++) {
            final int n = this.slotX[i];
            final int n2 = this.slotY[i];
            graphics.setColor(4156571);
            graphics.fillRoundRect(n - 1 - 9, n2 - 1 - 9, 20, 20, 4, 4);
            graphics.setColor(16774532);
            graphics.fillRect(n - 1 - 8, n2 - 1 - 8, 18, 18);
            if (this.slotItems[i] != null) {
                this.slotItems[i].paint(graphics, this.slotX[i] - 8, this.slotY[i] - 8);
            }
            else {
                graphics.drawRegion(Icons.emptySlot, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 3);
            }
        }
        final PlayerData data = TerrainMidlet.player;
        final byte f = data.gun;
        if (TerrainMidlet.featureFlags[data.gun]) {
            this.avatarEquipment = data.altEquipment;
        }
        else {
            this.avatarEquipment = data.equipment;
        }
        GameActor.drawWeapon(f, (GameCanvas.tick % 5 > 2) ? 5 : 4, GameCanvas.screenWidth / 2 - 52, this.y + 71, 0, this.avatarEquipment, graphics);
        final int gridX = this.screenWidth / 2 - 78;
        final int gridY = this.y + 102;
        graphics.setColor(4156571);
        graphics.fillRoundRect(this.screenWidth / 2 - 86, this.y + 96, 72, 67, 6, 6);
        graphics.setColor(4156571);
        graphics.drawRoundRect(this.screenWidth / 2 - 86, this.y + 96, 72, 67, 6, 6);
        graphics.setClip(gridX - 1, gridY - 1, 62, 60);
        graphics.translate(0, -EquipScreen.scrollOffset);
        int row = 0;
        int col = 0;
        for (int j = 0; j < this.displayItems.size(); ++j) {
            final EquipItem elementAt = (EquipItem)this.displayItems.elementAt(j);
            final int n18 = gridX + col * this.cellSize + this.gridOffset;
            final int n19 = gridY + row * this.cellSize + this.gridOffset;
            if (elementAt != null) {
                final PlayerData e2 = TerrainMidlet.player;
                if (e2.equipment.items[elementAt.slot] != null && elementAt.id == e2.equipment.items[elementAt.slot].id) {
                    graphics.setColor(4819660);
                    graphics.fillRect(n18, n19, 16, 16);
                }
                if (elementAt.type == 1) {
                    graphics.setColor(5361158);
                    graphics.fillRect(n18, n19, 16, 16);
                    if (TerrainMidlet.featureFlags[e2.gun] && elementAt.templateId == PlayerData.specialItemId) {
                        graphics.setColor(5963263);
                        graphics.fillRect(n18, n19, 16, 16);
                    }
                }
                if (this.selectedIndex == j) {
                    graphics.setColor(16767817);
                    graphics.fillRect(n18 - 1, n19 - 1, 18, 18);
                    if (!GameCanvas.largeScreen) {
                        // keep the selected cell in view
                        EquipScreen.scrollTarget = n19 - (gridY + 20);
                    }
                    final EquipItem equipItem2 = (EquipItem)this.displayItems.elementAt(this.selectedIndex);
                    if (elementAt != null) {
                        for (int n20 = 0; n20 < this.slotKinds.length; ++n20) {
                            if (equipItem2.slot == this.slotKinds[n20]) {
                                this.cursorSlot = n20;
                            }
                        }
                    }
                }
                if (elementAt.selected) {
                    graphics.setColor(16777215);
                    graphics.fillRect(n18, n19, 16, 16);
                }
                elementAt.paint(graphics, n18, n19);
                if (!elementAt.isMaterial) {
                    for (int k = 0; k < 3 - elementAt.emptySlots; ++k) {
                        graphics.setColor(16377901);
                        graphics.fillRect(n18 + (k << 2), n19, 2, 2);
                    }
                }
            }
            col++;
            if (col == this.columns) {
                row++;
                col = 0;
            }
        }
        graphics.setClip(0, 0, 1000, 1000);
        graphics.translate(0, -graphics.getTranslateY());
        graphics.setColor(1521982);
        graphics.setClip(this.screenWidth / 2 - 9, this.y + 40 + 90, 95, 60);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.y + 40 + 90, 95, 16, 6, 6);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.y + 58 + 90, 95, 16, 6, 6);
        final PlayerData e1 = TerrainMidlet.player;
        final String string = Formatter.formatNumber(e1.money) + Strings.coinUnit() + "-" + e1.gold + Strings.goldUnit();
        final int a = TextFonts.title.getWidth(string);
        if (a > 85) {
            scrollText(this.nameScroll, a - 80);
        }
        TextFonts.body.drawString(graphics, string, this.nameX + this.nameScroll.x, this.y + 41 + 90, 0);
        final int a2 = TextFonts.title.getWidth(this.nameText);
        if (a2 > 85) {
            scrollText(this.descScroll, a2 - 80);
        }
        TextFonts.positive.drawString(graphics, this.nameText, this.screenWidth / 2 - 4 + this.nameOffset + this.descScroll.x, this.y + 59 + 90, 0);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawStats(graphics);
        drawFrame(graphics);
        if (this.quantityMode) {
            final int n23 = GameCanvas.screenWidth / 2;
            final int n24 = GameCanvas.screenHeight / 2;
            UiPanel.drawFrame(n23 - 75, n24 - 30, 150, 60, graphics);
            TextFonts.title.drawString(graphics, "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng", GameCanvas.centerX, n24 - 15, 2);
            TextFonts.title.drawString(graphics, this.quantity + " " + Strings.quantityUnit(), n23, n24 + 18 - 15, 2);
            graphics.drawRegion(Images.arrows[3], 0, 0, 13, 11, 4, n23 - 40 + GameCanvas.tick % 3, n24 + 20 - 15, 0);
            graphics.drawRegion(Images.arrows[3], 0, 0, 13, 11, 7, n23 + 30 - GameCanvas.tick % 3, n24 + 20 - 15, 0);
        }
    }

    private void updateStatDiffs() {
        if (this.displayItems.size() == 0) {
            return;
        }
        try {
            final PlayerData e = TerrainMidlet.player;
            final EquipItem selectedItem = this.getSelectedItem();
            EquipItem compared = e.equipment.items[selectedItem.slot];
            // materials, special items and the alternate mode compare with themselves
            if (selectedItem.isMaterial || this.altMode || selectedItem.type == 1) {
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
                byte s = 0;
                byte t = 0;
                if (selectedItem != null) {
                    s = newStats[i];
                    t = newPercents[i];
                }
                byte s2 = 0;
                byte t2 = 0;
                if (compared != null) {
                    s2 = oldStats[i];
                    t2 = oldPercents[i];
                }
                if (compared == null) {
                    compared = new EquipItem();
                    for (int j = 0; j < 5; j++) {
                        compared.stats[i] = 0;
                        compared.percents[i] = 0;
                    }
                    oldStats = compared.stats;
                    e.statDiffs[i] = s - oldStats[i];
                    oldPercents = compared.percents;
                    e.percentDiffs[i] = t - oldPercents[i];
                }
                else {
                    e.statDiffs[i] = s - s2;
                    e.percentDiffs[i] = t - t2;
                }
                if (e.statDiffs[i] == 0) {
                    e.statDiffSigns[i] = 0;
                }
                else if (e.statDiffs[i] > 0) {
                    e.statDiffSigns[i] = 1;
                }
                else {
                    e.statDiffSigns[i] = 2;
                }
                if (e.percentDiffs[i] == 0) {
                    e.percentDiffSigns[i] = 0;
                }
                else if (e.percentDiffs[i] > 0) {
                    e.percentDiffSigns[i] = 1;
                }
                else {
                    e.percentDiffSigns[i] = 2;
                }
            }
            this.updateDescription();
            this.descScroll.x = -1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
                EquipScreen.scrollTarget = this.savedScroll - (GameCanvas.pointerY - GameCanvas.pointerPressY);
            }
            if (GameCanvas.pointerReleased) {
                this.scrollStarted = false;
                // a short tap inside the grid picks a cell; tapping the selected one again runs the center command
                if (Math.abs(GameCanvas.pointerY - GameCanvas.pointerPressY) < 10 && GameCanvas.isPointerIn(this.screenWidth / 2 - 78, this.y + 102, 72, 67)) {
                    final int n = EquipScreen.scrollTarget + GameCanvas.pointerPressY - this.y - 105;
                    final int n2 = (GameCanvas.pointerPressX - this.x - 6) / this.cellSize;
                    final int selectedIndex = n / this.cellSize * this.columns + n2;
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

    public final void tick() {
        super.tick();
        this.itemCount = this.displayItems.size();
        // eased scrolling towards the target offset
        if (EquipScreen.scrollOffset != EquipScreen.scrollTarget) {
            EquipScreen.scrollStep = EquipScreen.scrollTarget - EquipScreen.scrollOffset << 2;
            EquipScreen.scrollVelocity += EquipScreen.scrollStep;
            EquipScreen.scrollOffset += EquipScreen.scrollVelocity >> 4;
            EquipScreen.scrollVelocity &= 0xF;
        }
        this.rowCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            ++this.rowCount;
        }
        final int n = this.rowCount * this.cellSize - 60;
        if (EquipScreen.scrollOffset > n) {
            EquipScreen.scrollOffset = n;
        }
        if (EquipScreen.scrollOffset < 0) {
            EquipScreen.scrollOffset = 0;
        }
        if (!this.quantityMode) {
            if (this.altMode) {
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
        final PlayerData e = TerrainMidlet.player;
        PlayerData.specialItemId = e.vipEquip[e.gun][1];
    }
}
