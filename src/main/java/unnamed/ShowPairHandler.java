/*
 * Opens the shared menu with two soft keys, first and then second, passing 0 as the second
 * argument.
 */
package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

final class ShowPairHandler implements Action {

    private final SoftKey first;
    private final SoftKey second;

    ShowPairHandler(Unit unit, SoftKey first, SoftKey second) {
        this.first = first;
        this.second = second;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(first);
        items.addElement(second);
        // A new Vector is built on every run, so the menu never shares a list with an earlier
        // opening.
        GameCanvas.menu.open(items, 0);
    }
}
