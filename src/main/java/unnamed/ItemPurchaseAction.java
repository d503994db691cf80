/*
 * When the list screen's selection lies inside its item list, shows a dialog titled with that
 * item's title. Its yes key and blank middle key both run ItemConfirmAction, and its no key runs
 * ItemCancelAction. A selection out of range does nothing.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ItemPurchaseAction implements Action {
    private ItemListScreen menu;

    ItemPurchaseAction(ItemListScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        ItemListScreen sh;
        if ((sh = this.menu).selectedIndex >= 0 && sh.selectedIndex < sh.items.size()) {
            ItemInfo itemCopy = (ItemInfo) sh.items.elementAt(sh.selectedIndex);
            ItemConfirmAction cmd = new ItemConfirmAction(sh);
            GameCanvas.dialogScreen.setTextWithButtons(itemCopy.title, new SoftKey(Strings.yesLabel(), cmd), new SoftKey("", cmd), new SoftKey(Strings.noLabel(), new ItemCancelAction(sh)));
            GameCanvas.activeDialog = GameCanvas.dialogScreen;
        }
    }
}
