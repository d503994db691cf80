/*
 * Lists shop equipment with its prices and buys the selected item. The left soft key opens a menu
 * of the currencies the item can be paid in (commands 2 and 3). Choosing one checks the player's
 * balance, shows the wait box and sends the purchase with the item's shop index and 0 for coins or
 * 1 for gold. update moves the selection with keys 2 and 8, wrapping at both ends. paint scrolls
 * the visible window so the selection stays on screen.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the equipment shop (msg 103); a purchase is answered by msg 104
public final class ItemShopScreen extends UiPanel implements PanelCommand.Target {
    private Vector items = new Vector();
    /**
     * Index of the highlighted item; top is the first row drawn, and paint adjusts it so that
     * selected stays visible.
     */
    private int selected;
    private int top;

    public ItemShopScreen() {
        softKeyLeft = new SoftKey("Mua", new PanelCommand(this, 0));
        softKeyRight = new SoftKey(Strings.backLabel(), new PanelCommand(this, 1));
    }

    /**
     * A new list resets selection and scroll to the start, so an old index cannot point past a
     * shorter list.
     */
    public void setItems(Vector items) {
        this.items = items;
        selected = 0;
        top = 0;
    }

    /**
     * When the screen is shown with itself as the previous panel, the stored previous panel is put
     * back afterwards, so close does not return to this same screen.
     */
    public void onShow(UiPanel previous) {
        UiPanel back = this.previous;
        super.onShow(previous);
        if (previous == this) {
            this.previous = back;
        }
    }

    /**
     * Command ids: 0 opens the payment menu, 1 closes the screen, 2 pays in coins, 3 pays in gold.
     */
    public void command(int id) {
        if (id == 1) {
            close();
            return;
        }
        // With an empty list or a selection past the end, every command except back is ignored.
        if (selected >= items.size()) {
            return;
        }
        EquipItem item = (EquipItem) items.elementAt(selected);
        if (id == 0) {
            Vector keys = new Vector();
            if (item.coinPrice > 0) {
                keys.addElement(new SoftKey(item.coinPrice + Strings.coinUnit(), new PanelCommand(this, 2)));
            }
            if (item.goldPrice > 0) {
                keys.addElement(new SoftKey(item.goldPrice + Strings.goldUnit(), new PanelCommand(this, 3)));
            }
            // An item with neither price opens no menu at all.
            if (keys.size() > 0) {
                GameCanvas.menu.open(keys, 0);
            }
            return;
        }
        // Example: command 3 on an item that costs 50 gold compares the player's gold with 50. If
        // the player has enough, currency byte 3 - 2 = 1 is sent.
        int price = id == 2 ? item.coinPrice : item.goldPrice;
        PlayerData p = TerrainMidlet.player;
        if ((id == 2 ? p.money : p.gold) < price) {
            GameCanvas.showDialog(Strings.notEnoughCurrency());
            return;
        }
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().sendPartyRequest((byte) 0, null, (short) item.shopIndex, (byte) (id - 2));
    }

    public void update() {
        super.update();
        if (items.size() == 0) {
            return;
        }
        // Up adds size - 1 instead of subtracting 1, so the modulo never sees a negative number;
        // with 4 items, 0 goes to 3.
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            selected = (selected + items.size() - 1) % items.size();
        }
        if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            selected = (selected + 1) % items.size();
        }
    }

    public void paint(Graphics g) {
        UiPanel.drawBackground(g);
        TextFonts.titleFont.drawString(g, "C\u1eeda h\u00e0ng", GameCanvas.screenWidth / 2, 3, 3);
        // Rows are 34 pixels tall and fit under the title and above the bar; e.g. a screen 320
        // high with a 25-pixel bar gives (320 - 25 - 25) / 34 = 7 rows.
        int rows = (GameCanvas.screenHeight - UiPanel.barHeight - 25) / 34;
        // The window scrolls only as far as needed to make the selected row the first or last
        // visible one.
        if (selected < top) {
            top = selected;
        }
        if (selected >= top + rows) {
            top = selected - rows + 1;
        }
        for (int i = top; i < items.size() && i < top + rows; i++) {
            EquipItem item = (EquipItem) items.elementAt(i);
            int y = 22 + (i - top) * 34;
            if (i == selected) {
                g.setColor(16765440);
                g.fillRect(0, y, GameCanvas.screenWidth, 33);
            }
            item.paint(g, 4, y + 8);
            // The price line joins each nonzero price and, for timed items, the number of days.
            // E.g. coin price 120, no gold price and duration 7 gives 120, the coin unit, a space,
            // then (7 ngày).
            StringBuffer price = new StringBuffer();
            if (item.coinPrice > 0) {
                price.append(item.coinPrice).append(Strings.coinUnit()).append(' ');
            }
            if (item.goldPrice > 0) {
                price.append(item.goldPrice).append(Strings.goldUnit()).append(' ');
            }
            if (item.duration > 0) {
                price.append('(').append(item.duration).append(" ng\u00e0y)");
            }
            TextFonts.nameFont.drawString(g, item.name, 26, y, 0);
            TextFonts.smallFont.drawString(g, price.toString(), 26, y + 17, 0);
        }
        super.paint(g);
    }
}
