package unnamed;

import selnoVo.GameCanvas;

// "yes" to the chest message (e.g. the chest is full): open the chest
final class InventoryConfirmAction implements Action {
    private final InventoryScreen screen;

    InventoryConfirmAction(InventoryScreen screen) {
        this.screen = screen;
    }

    public void run() {
        GameCanvas.closeMenu();
        screen.onShow(GameCanvas.mainPanel);
    }
}
