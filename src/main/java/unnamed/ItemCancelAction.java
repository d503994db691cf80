/*
 * Cancel command of an item list's menu: running it just closes the popup menu.
 */
package unnamed;

import selnoVo.GameCanvas;


final class ItemCancelAction implements Action {
    private final ItemListScreen list;

    ItemCancelAction(ItemListScreen list) {
        this.list = list;
    }

    public void run() {
        GameCanvas.closeMenu();
    }
}
