/*
 * Shows the player's equipment items as a grid, with the wallet and the selected item's details
 * below it. onShow takes the shared list from EquipScreen, counts its rows and selects the first
 * item. update moves the selection by keys or a pointer tap, and each move calls refreshSelection
 * to rebuild the detail texts that paint draws. tick re-reads the shared list every frame and
 * feeds the grid scroll limit, while ItemGrid draws the cells and hit-tests them.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends BaseScreen {

	private int cellSize;
	private int itemCount = 0;

	/**
	 * Items per grid row, set in the constructor: 4 with 40-pixel cells on large screens,
	 * otherwise 8 with 20-pixel cells.
	 */
	private int columnsPerRow = 8;
	Vector inventoryItems = new Vector();
	int inventoryX;
	int selectedIndex;
	private ScrollState scroller;
	private EquipItem selectedItem;
	private String nameText;
	private String descriptionText;
	private String expiryText;
	/**
	 * Number of grid rows, rounded up: 17 items at 8 per row give 2 full rows plus 1, so 3.
	 */
	private int pageCount;

	public InventoryScreen() {
		scroller = new ScrollState(0, 1);
		
		// The panel is 170 pixels wide, so half the screen minus 85 centres it; y centres a
		// 170-pixel block in the screen height less UiPanel.barHeight.
		x = GameCanvas.screenWidth / 2 - 85;
        y = (GameCanvas.screenHeight - UiPanel.barHeight) / 2 - 85;
        height = 180;
        
        initLayout();
        
		title = "Rương đồ";
		if (GameCanvas.largeScreen) {
			columnsPerRow = 4;
			cellSize = 40;
		} else {
			columnsPerRow = 8;
			cellSize = 20;
		}
	}

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(3832504);
        graphics.fillRoundRect(GameCanvas.screenWidth / 2 - 85, y + 23, 170, 78, 6, 6);
        // The grid and detail rows are drawn only when there are items; the frame is drawn either
        // way.
        if (inventoryItems.size() != 0) {
            ItemGrid.paint(graphics, GameCanvas.screenWidth / 2 - 78, y + 29, inventoryItems, selectedIndex);
            int panelX = GameCanvas.screenWidth / 2 - 85;
            int panelY = y + 103;
            PlayerData playerData = TerrainMidlet.player;
            String wallet = new StringBuffer(String.valueOf(Strings.balanceLabel())).append(": ").append(playerData.money).append(Strings.coinUnit()).append("-").append(playerData.gold).append(Strings.goldUnit()).toString();
            int width = TextFonts.primary.getWidth(nameText);
            // Names wider than the 155-pixel row are scrolled by Formatter across the overflow;
            // refreshSelection puts scroller.x back to 0 on every selection change.
            if (width > 155) {
                Formatter.scroll(scroller, width - 155);
            }
            int scrollOffset = scroller.x;
            TextFonts.primary.drawString(graphics, wallet, GameCanvas.screenWidth / 2, panelY - 1, 3);
            graphics.setColor(2378093);
            graphics.fillRoundRect(panelX, panelY + 14, 170, 16, 6, 6);
            graphics.fillRoundRect(panelX, panelY + 34, 170, 16, 6, 6);
            graphics.fillRoundRect(panelX, panelY + 54, 170, 16, 6, 6);
            TextFonts.highlight.drawString(graphics, descriptionText, panelX + 6, panelY + 15, 0);
            TextFonts.secondary.drawString(graphics, expiryText, panelX + 6, panelY + 35, 0);
            // The clip keeps the scrolled name within the 170-pixel panel.
            graphics.setClip(panelX, panelY, 170, height);
            TextFonts.secondary.drawString(graphics, nameText, panelX + 6 + scrollOffset, panelY + 55, 0);
        }
        drawFrame(graphics);
    }

	public final void showMessage(String fullInventoryText) {
		GameCanvas.showDialog(fullInventoryText, new InventoryConfirmAction(this), new InventoryCancelAction(this));
	}


	/**
	 * Rebuilds the name, description and expiry texts from the item at selectedIndex. Callers must
	 * keep the index inside the list, which is why update wraps or clamps it first.
	 */
	private void refreshSelection() {
		selectedItem = (EquipItem) inventoryItems.elementAt(selectedIndex);
		nameText = selectedItem.getDetail();
		descriptionText = selectedItem.description;
		expiryText = new StringBuffer("Ngày hết hạn: ").append(selectedItem.duration).toString();
		scroller.x = 0;
	}

	public final void tick() {
		super.tick();
		// Re-read each tick so that the grid and itemCount follow whatever list
		// EquipScreen.allItems holds now; itemCount bounds the key navigation in update.
		inventoryItems = EquipScreen.allItems;
		itemCount = inventoryItems.size();
		if (itemCount == 0) {
			return;
		}
		// The scroll limit is the grid height minus the 70-pixel view: 5 rows of 20 pixels give
		// 30.
		ItemGrid.maxScroll = pageCount * cellSize - 70;
		ItemGrid.updateScroll();
	}

    public final void onShow(UiPanel panel) {
        super.onShow(panel);
        showTabs = false;
        ItemGrid.scrollTarget = 0;
        inventoryItems = EquipScreen.allItems;
        itemCount = inventoryItems.size();
        pageCount = inventoryItems.size() / columnsPerRow;
        if (inventoryItems.size() % columnsPerRow != 0) {
            pageCount++;
        }
        selectedIndex = 0;
        softKeyMiddle = new SoftKey(Strings.selectLabel(), new InventorySelectAction(this));
        softKeyLeft = new SoftKey(Strings.optionsLabel(), new InventoryOptionsAction(this));
        softKeyRight = new SoftKey(Strings.backLabel(), new InventoryCloseAction(this));
        // With an empty list the soft keys are still set, but nothing is selected, so
        // refreshSelection is skipped.
        if (inventoryItems.size() == 0) {
            return;
        }
        refreshSelection();
    }

	public final void update() {
		super.update();
		if (inventoryItems.size() == 0) {
			return;
		}
		if (GameCanvas.keyPressed[4]) {
			GameCanvas.keyPressed[4] = false;
			selectedIndex--;
			if (selectedIndex < 0) {
				// Key 4 steps back and wraps from the first item to the last; key 6 below wraps
				// the other way.
				selectedIndex = itemCount - 1;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[6]) {
			GameCanvas.keyPressed[6] = false;
			selectedIndex++;
			if (selectedIndex > itemCount - 1) {
				selectedIndex = 0;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[8]) {
			GameCanvas.keyPressed[8] = false;
			// Row jumps stop at the ends instead of wrapping: with 8 per row and 10 items, index 5
			// moves to 9.
			selectedIndex += columnsPerRow;
			if (selectedIndex > itemCount - 1) {
				selectedIndex = itemCount - 1;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[2]) {
			GameCanvas.keyPressed[2] = false;
			selectedIndex -= columnsPerRow;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			refreshSelection();
		}
		if (GameCanvas.pointerDragged) {
			ItemGrid.drag(pageCount);
		}
		if (GameCanvas.pointerReleased) {
			// A result of -1 means no cell was hit, and the tap is ignored.
			int index = ItemGrid.indexAt(x, y);
			if (index == -1) {
				return;
			}
			// Tapping the item that is already selected runs the middle soft key's select action
			// before the index is clamped and the details refreshed.
			if (index == selectedIndex && softKeyMiddle != null) {
				softKeyMiddle.action.run();
			}
			selectedIndex = index;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			if (selectedIndex > inventoryItems.size() - 1) {
				selectedIndex = inventoryItems.size() - 1;
			}
			refreshSelection();
		}
	}  
}
