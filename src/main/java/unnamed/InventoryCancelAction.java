/*
 * Menu action that only closes the open menu; it does not keep the screen it is given.
 */
package unnamed;

import selnoVo.GameCanvas;

final class InventoryCancelAction implements Action {
    InventoryCancelAction(InventoryScreen screen) {
    }

    public void run() {
        GameCanvas.closeMenu();
    }
}
