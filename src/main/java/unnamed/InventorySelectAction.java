/*
 * Shows the detail text of the inventory item at the screen's selected index in a dialog. An index
 * past the end of the list does nothing.
 */
package unnamed;

import selnoVo.GameCanvas;

final class InventorySelectAction implements Action {
    private final InventoryScreen screen;

    InventorySelectAction(InventoryScreen screen) {
        this.screen = screen;
    }

    public void run() {
        if (screen.selectedIndex < screen.inventoryItems.size()) {
            EquipItem item = (EquipItem) screen.inventoryItems.elementAt(screen.selectedIndex);
            GameCanvas.showDialog(item.getDetail());
        }
    }
}
