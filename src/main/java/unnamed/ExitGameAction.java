/*
 * Switches the main menu to its second tab with that tab's right soft key, then closes the menu,
 * which is CloseMenuAction's steps in reverse order.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ExitGameAction implements Action {
    private MainMenu menu;

    ExitGameAction(MainMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.tabIndex = 1;
        this.menu.firstTab.active = false;
        this.menu.secondTab.active = true;
        this.menu.softKeyRight = this.menu.secondTab.rightKey;
        GameCanvas.closeMenu();
    }
}
