/*
 * Menu action that leaves the chest by showing the main panel; it does not use the screen it is
 * given.
 */
package unnamed;

import selnoVo.GameCanvas;

final class InventoryCloseAction implements Action {
    InventoryCloseAction(InventoryScreen screen) {
    }

    public void run() {
        GameCanvas.mainPanel.show();
    }
}
