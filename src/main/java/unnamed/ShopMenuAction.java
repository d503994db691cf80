/*
 * An action that opens the canvas menu with a list holding its two soft keys in the order first,
 * second, passing 0 as the menu's second argument.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

final class ShopMenuAction implements Action {
    private final SoftKey first;
    private final SoftKey second;

    ShopMenuAction(ShopScreen screen, SoftKey first, SoftKey second) {
        this.first = first;
        this.second = second;
    }

    public void run() {
        Vector keys = new Vector();
        keys.addElement(first);
        keys.addElement(second);
        GameCanvas.menu.open(keys, 0);
    }
}
