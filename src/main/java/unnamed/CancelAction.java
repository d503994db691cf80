/*
 * Menu action that undoes the equipment screen's pending changes through cancelChanges and then
 * shows the main panel.
 */
package unnamed;

import selnoVo.GameCanvas;

final class CancelAction implements Action {
    private final EquipScreen screen;

    CancelAction(EquipScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.cancelChanges();
        GameCanvas.mainPanel.show();
    }
}
