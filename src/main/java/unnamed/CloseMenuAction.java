/*
 * Closes the menu, then switches the main menu to its second tab: the first tab goes inactive and
 * the second tab's right soft key is taken.
 */
package unnamed;

import selnoVo.GameCanvas;

final class CloseMenuAction implements Action {
    private MainMenu menu;

    CloseMenuAction(MainMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        GameCanvas.closeMenu();
        this.menu.tabIndex = 1;
        this.menu.firstTab.active = false;
        this.menu.secondTab.active = true;
        this.menu.softKeyRight = this.menu.secondTab.rightKey;
    }
}
