package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

// "Tuỳ chọn" of the chest: opens the equipment screen or goes back
final class InventoryOptionsAction implements Action {
    private final InventoryScreen screen;
    private final int command;

    InventoryOptionsAction(InventoryScreen screen) {
        this(screen, -1);
    }

    private InventoryOptionsAction(InventoryScreen screen, int command) {
        this.screen = screen;
        this.command = command;
    }

    public void run() {
        if (command == 0) {
            if (GameCanvas.equipScreen == null) {
                GameCanvas.equipScreen = new EquipScreen();
            }
            GameCanvas.equipScreen.openScreen();
            GameCanvas.equipScreen.onShow(screen);
        } else if (command == 1) {
            new InventoryCloseAction(screen).run();
        } else {
            Vector keys = new Vector();
            keys.addElement(new SoftKey("Trang b\u1ecb", new InventoryOptionsAction(screen, 0)));
            keys.addElement(new SoftKey(Strings.backLabel(), new InventoryOptionsAction(screen, 1)));
            GameCanvas.menu.open(keys, 0);
        }
    }
}
