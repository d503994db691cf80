/*
 * Special shop screen that lists items in a scrollable grid, with the selected item's name,
 * description and price below it. setItems loads the list and picks the first item. update moves
 * the selection by keys or taps, refreshSelection rebuilds the texts and the left buy key, and buy
 * asks for confirmation before command sends the purchase. Grid scroll lives in static fields:
 * paint aims the target at the selected cell, a drag sets it from the pointer, and tick eases the
 * position towards it.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends BaseScreen implements PanelCommand.Target {

	private Vector itemList = new Vector();
	private static Vector items = new Vector();
	/**
	 * Starts as the item sheet's height in 16-pixel rows and is replaced by the list size in
	 * setItems; it bounds key navigation.
	 */
	private int itemTotal = Icons.itemSheet.getHeight() / 16;
	private int selectedIndex;
	private int screenWidth = GameCanvas.screenWidth;
	private ScrollState textScroller = new ScrollState(0, 1);
	EquipItem selectedItem;
	private String itemName = "";
	private String itemDescription = "";
	private String priceText = "";
	private String expiryText;

	/**
	 * Grid layout is static, so the last ShopScreen constructed sets it for all of them: 4 columns
	 * of 40-pixel cells offset by 9,5 on large screens, otherwise 8 columns of 20-pixel cells.
	 */
	private static int columnCount = 8;
	private static int pageCount;
	private static int cellSize;
	private static int cellOffsetX, cellOffsetY;

	/**
	 * Scroll state in pixels. tick moves scrollPosition towards scrollTarget, and scrollVelocity
	 * keeps the leftover sixteenths between ticks.
	 */
	private static int scrollTarget;
	private static int scrollPosition;
	private static int scrollVelocity;
	private static int scrollDelta;
	private static int maxScroll;

	/**
	 * Scroll position when a drag began, taken once per drag and released on pointer up.
	 */
	private static int savedScrollPosition = 0;
	private static boolean scrollSaved = false;

	public ShopScreen() {
		super();
		softKeyRight = new SoftKey(Strings.backLabel(), new ShopCloseAction(this));
		x = (GameCanvas.screenWidth / 2) - 85;
		y = (GameCanvas.screenHeight - UiPanel.barHeight) / 2 - 85;
		height = 180;
		spacing = 4;
		title = "Shop đặc biệt";
		initLayout();
		if (GameCanvas.largeScreen) {
			columnCount = 4;
			cellOffsetX = 9;
			cellOffsetY = 5;
			cellSize = 40;
		} else {
			columnCount = 8;
			cellOffsetX = 0;
			cellOffsetY = 0;
			cellSize = 20;
		}
	}

	/**
	 * Chooses the left soft key from the prices that exist, where -1 means the item is not sold
	 * for that currency. Both prices give a Menu key that offers both options. Gold only gives buy
	 * with gold. Anything else, including no selection, gives buy with coins.
	 */
	private void buildCommands() {
		SoftKey buyWithCoins = new SoftKey("Mua bằng xu", new BuyWithCoinsAction(this));
		SoftKey buyWithGold = new SoftKey("Mua bằng lượng", new BuyWithGoldAction(this));
		SoftKey menuKey = new SoftKey("Menu", new ShopMenuAction(this, buyWithCoins, buyWithGold));
		
		if (selectedItem == null) {
			softKeyLeft = buyWithCoins;
			return;
		}
		if (selectedItem.goldPrice != -1 && selectedItem.coinPrice != -1) {
			softKeyLeft = menuKey;
			return;
		}
		if (selectedItem.coinPrice == -1 && selectedItem.goldPrice != -1) {
			softKeyLeft = buyWithGold;
			return;
		}
		softKeyLeft = buyWithCoins;
	}

	// currency 0: xu, 1: lượng; asks first, then buys one (answered by msg 72)
	final void buy(byte currency) {
		if (selectedItem == null) {
			return;
		}
		// A price of -1 means the item is not sold in that currency, so no dialog is shown.
		int price = currency == 0 ? selectedItem.coinPrice : selectedItem.goldPrice;
		if (price == -1) {
			return;
		}
		// The dialog's PanelCommand carries the same currency on to command.
		GameCanvas.showDialog(new StringBuffer("Mua ").append(selectedItem.name).append(" với giá ").append(price).append(currency == 0 ? Strings.coinUnit() : Strings.goldUnit()).append("?").toString(), new PanelCommand(this, currency));
	}

	/**
	 * Shows a loading dialog and sends a purchase of one unit of the selected item, with the id
	 * and currency narrowed to bytes.
	 */
	public final void command(int currency) {
		GameCanvas.showLoading(Strings.pleaseWait());
		NetworkClient.getInstance().buyItem((byte) selectedItem.id, (byte) 1, (byte) currency);
	}

	public final void markDirty() {
		needsRedraw = true;
	}

	public final EquipItem getSelectedItem() {
		return (EquipItem) itemList.elementAt(selectedIndex);
	}

	/**
	 * Empties the previous shared list, takes the new one, copies its items into itemList, and
	 * works out rows and the scroll limit. For example, 10 items at 4 per row make 3 rows, and
	 * with 40-pixel cells maxScroll is 50.
	 */
	public final void setItems(Vector items) {
		selectedIndex = 0;
		ShopScreen.items.removeAllElements();
		ShopScreen.items = items;
		itemList.removeAllElements();
		for (int i = 0; i < ShopScreen.items.size(); i++) {
			EquipItem item = (EquipItem) ShopScreen.items.elementAt(i);
			itemList.addElement(item);
		}
		itemTotal = itemList.size();
		pageCount = itemList.size() / columnCount;
		if (itemList.size() % columnCount != 0) {
			pageCount++;
		}
		maxScroll = pageCount * cellSize - 70;
		// Needs at least one item, since element 0 is read here. This price text shows only the
		// coin price and duration; refreshSelection later builds the full one.
		selectedItem = (EquipItem) itemList.elementAt(selectedIndex);
		itemName = selectedItem.name;
		itemDescription = selectedItem.description;
		priceText = new StringBuffer("Giá: ").append(selectedItem.coinPrice).append(Strings.coinUnit()).append("(").append(selectedItem.duration).append("ngày").append(")").toString();
	}

	/**
	 * Sets the icon on every listed item with this id, so duplicates all get it; an id not in the
	 * list changes nothing.
	 */
	public final void setItemImage(int itemId, Image image) {
		for (int i = 0; i < itemList.size(); i++) {
			EquipItem item = (EquipItem) itemList.elementAt(i);
			if (item.id == itemId) {
				item.icon = image;
			}
		}
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		graphics.setColor(3832504);
		graphics.fillRoundRect(screenWidth / 2 - 85, y + 23, 170, 78, 6, 6);
		int gridX = screenWidth / 2 - 78;
		int gridY = y + 29;
		int column = 0;
		int row = 0;
		// The grid is clipped to its 72-pixel-high window and shifted up by scrollPosition, so
		// rows scroll under the clip.
		graphics.setClip(gridX - 2, gridY - 2, 170, 72);
		graphics.translate(0, -scrollPosition);
		graphics.setColor(16767817);
		for (int i = 0; i < itemList.size(); i++) {
			EquipItem item = (EquipItem) itemList.elementAt(i);
			int cellX = gridX + column * cellSize + cellOffsetX;
			int cellY = gridY + row * cellSize + cellOffsetY;
			if (i == selectedIndex) {
				graphics.setColor(16767817);
				graphics.fillRect(cellX - (GameCanvas.largeScreen ? 12 : 2), cellY - (GameCanvas.largeScreen ? 12 : 2), GameCanvas.largeScreen ? 40 : 20, GameCanvas.largeScreen ? 40 : 20);
				// scroll so that the selected cell stays visible
				if (!GameCanvas.largeScreen) {
					// With 20-pixel cells, the selected cell in row 4 has cellY - gridY = 80,
					// which gives a target of 60 and keeps the cell in the window's second row.
					scrollTarget = cellY - (gridY + 20);
				}
			}
			// Items flagged as highlighted get a filled 16-pixel square behind their icon.
			if (item.highlighted) {
				graphics.setColor(5612786);
				graphics.fillRect(cellX, cellY, 16, 16);
			}
			item.paint(graphics, cellX, cellY);
			column++;
			if (column == columnCount) {
				column = 0;
				row++;
			}
		}
		// The clip and translation are reset so that the text rows are drawn in screen
		// coordinates.
		graphics.setClip(0, 0, 1000, 1000);
		graphics.translate(0, -graphics.getTranslateY());
		int textX = screenWidth / 2 - 85;
		int textY = y + 103;
		PlayerData playerData = TerrainMidlet.player;
		String resourceInfo = new StringBuffer(String.valueOf(Strings.balanceLabel())).append(": ").append(playerData.money).append(Strings.coinUnit()).append("-").append(playerData.gold).append(Strings.goldUnit()).toString();
		int textWidth = TextFonts.primary.getWidth(itemName);
		// Names over 155 pixels scroll across their width minus 150; refreshSelection resets the
		// offset.
		if (textWidth > 155) {
			Formatter.scroll(textScroller, textWidth - 150);
		}
		int scrollOffset = textScroller.x;
		TextFonts.primary.drawString(graphics, resourceInfo, screenWidth / 2, textY - 1, 3);
		graphics.setColor(2378093);
		graphics.fillRoundRect(textX, textY + 14, 170, 16, 6, 6);
		graphics.fillRoundRect(textX, textY + 34, 170, 16, 6, 6);
		graphics.fillRoundRect(textX, textY + 54, 170, 16, 6, 6);
		TextFonts.highlight.drawString(graphics, itemDescription, textX + 6, textY + 15, 0);
		TextFonts.secondary.drawString(graphics, priceText, textX + 6, textY + 35, 0);
		graphics.setClip(textX, textY, 170, height);
		TextFonts.secondary.drawString(graphics, itemName, textX + 6 + scrollOffset, textY + 55, 0);
		drawFrame(graphics);
	}

	public final void tick() {
		super.tick();
		// Eases towards the target. Four times the gap is added to the velocity, a sixteenth of
		// the velocity moves the position, and the low four bits stay for the next tick. A gap of
		// 10 gives 40, which moves the position 2 pixels and keeps 8.
		if (scrollPosition != scrollTarget) {
			scrollDelta = scrollTarget - scrollPosition << 2;
			scrollVelocity += scrollDelta;
			scrollPosition += scrollVelocity >> 4;
			scrollVelocity &= 0xF;
		}
		// Clamped to 0..maxScroll after easing. When there are few rows and maxScroll is negative,
		// the lower clamp wins and the position stays 0.
		if (scrollPosition > maxScroll) {
			scrollPosition = maxScroll;
		}
		if (scrollPosition < 0) {
			scrollPosition = 0;
		}
	}

	/**
	 * Builds the price text from whichever prices exist. Coin 100 and gold 5 for 30 days give
	 * "Giá: 100", the coin unit, "-5", the gold unit and "(30ngày)". A -1 price drops its part,
	 * and the dash appears only with a coin price. It also rebuilds the left key and restarts the
	 * name scroll.
	 */
	private void refreshSelection() {
		selectedItem = (EquipItem) itemList.elementAt(selectedIndex);
		itemName = selectedItem.name;
		itemDescription = selectedItem.description;
		String secondaryPrice = new StringBuffer(String.valueOf(selectedItem.coinPrice != -1 ? "-" : "")).append(selectedItem.goldPrice).append(Strings.goldUnit()).toString();
		if (selectedItem.goldPrice == -1) {
			secondaryPrice = "";
		}
		String primaryPrice = new StringBuffer(String.valueOf(selectedItem.coinPrice)).append(Strings.coinUnit()).toString();
		if (selectedItem.coinPrice == -1) {
			primaryPrice = "";
		}
		expiryText = "";
		if (selectedItem.duration > 0) {
			expiryText = new StringBuffer("(").append(selectedItem.duration).append("ngày").append(")").toString();
		}
		priceText = new StringBuffer("Giá: ").append(primaryPrice).append(secondaryPrice).append(expiryText).toString();
		buildCommands();
		textScroller.x = 0;
	}

	public final void update() {
		super.update();
		// Keys 4 and 6 step back and forward and wrap at the ends; keys 8 and 2 move a whole row
		// and stop at the last or first item.
		if (GameCanvas.keyPressed[4]) {
			GameCanvas.keyPressed[4] = false;
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = itemTotal - 1;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[6]) {
			GameCanvas.keyPressed[6] = false;
			selectedIndex++;
			if (selectedIndex > itemTotal - 1) {
				selectedIndex = 0;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[8]) {
			GameCanvas.keyPressed[8] = false;
			selectedIndex += columnCount;
			if (selectedIndex > itemTotal - 1) {
				selectedIndex = itemTotal - 1;
			}
			refreshSelection();
		}
		if (GameCanvas.keyPressed[2]) {
			GameCanvas.keyPressed[2] = false;
			selectedIndex -= columnCount;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			refreshSelection();
		}
		if (GameCanvas.pointerDragged) {
			// A drag scrolls relative to the position when it began: moving the pointer 30 pixels
			// up from a position of 40 gives a target of 70, clamped to 0 up to the number of rows
			// times 40, minus 40.
			if (!scrollSaved) {
				savedScrollPosition = scrollPosition;
				scrollSaved = true;
			}
			scrollTarget = savedScrollPosition - (GameCanvas.pointerY - GameCanvas.pointerPressY);
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}
			if (scrollTarget > pageCount * 40 - 40) {
				scrollTarget = pageCount * 40 - 40;
			}
		}
		if (GameCanvas.pointerReleased) {
			scrollSaved = false;
			int dragDistance = Math.abs(GameCanvas.pointerY - GameCanvas.pointerPressY);
			int selectedIndex = -1;
			// A release counts as a tap only if it moved less than 10 pixels and falls in the 160
			// by 80 grid area. Row and column come from the press point plus the scroll, divided
			// by cellSize, with an 8-pixel left margin. With 20-pixel cells and no scroll, a press
			// 50 pixels below y and 48 right of x gives row 1, column 2, which is index 10 with 8
			// columns.
			if (dragDistance < 10 && GameCanvas.isPointerIn(x, y + 20, 160, 80)) {
				int row = (scrollTarget + GameCanvas.pointerPressY - y - 20) / cellSize;
				int col = (GameCanvas.pointerX - x - 8) / cellSize;
				selectedIndex = row * columnCount + col;
			}
			if (selectedIndex == -1) {
				return;
			}
			// Tapping the cell that is already selected runs the left buy key before the selection
			// is clamped to the list.
			if (selectedIndex == this.selectedIndex && softKeyLeft != null) {
				softKeyLeft.action.run();
			}
			this.selectedIndex = selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = 0;
			}
			if (this.selectedIndex > items.size() - 1) {
				this.selectedIndex = items.size() - 1;
			}
			refreshSelection();
		}
	}

	/**
	 * Resets the scroll and rebuilds the keys and texts. refreshSelection reads itemList at
	 * selectedIndex, so setItems must have run first.
	 */
	public final void onShow(UiPanel panel) {
		super.onShow(panel);
		scrollTarget = 0;
		buildCommands();
		refreshSelection();
	}
}
