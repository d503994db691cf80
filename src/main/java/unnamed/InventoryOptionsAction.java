/*
 * One class serves as every entry of the chest's options menu, and command picks the job. With -1
 * it opens the menu, whose entries are new instances with commands 0, 2 and 1. With 2 it asks for
 * confirmation, using an instance whose command is 3 plus the selected item's key. That instance
 * then sends the sale request. With 0 it opens the equipment screen over the chest, and with 1 it
 * goes back to the main panel.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

// "Tuỳ chọn" of the chest: opens the equipment screen, sells the selected item (asks first) or goes back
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
            // The equipment screen is created on first use and reused afterwards, and it opens
            // with the chest as its previous panel.
            if (GameCanvas.equipScreen == null) {
                GameCanvas.equipScreen = new EquipScreen();
            }
            GameCanvas.equipScreen.openScreen();
            GameCanvas.equipScreen.onShow(screen);
        } else if (command == 1) {
            new InventoryCloseAction(screen).run();
        } else if (command == 2 && screen.selectedIndex < screen.inventoryItems.size()) {
            EquipItem item = (EquipItem) screen.inventoryItems.elementAt(screen.selectedIndex);
            // The item key is carried in the command; e.g. key 7 becomes command 10, and
            // confirming sends 7.
            GameCanvas.showDialog("B\u00e1n " + item.name + "?", new InventoryOptionsAction(screen, 3 + item.id));
        } else if (command > 2) { // sell the item of key command - 3: msg 104 result 1 answers
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().sendPartyRequest((byte) 1, null, (short) (command - 3), (byte) 0);
        } else if (command == -1) {
            Vector keys = new Vector();
            keys.addElement(new SoftKey("Trang b\u1ecb", new InventoryOptionsAction(screen, 0)));
            keys.addElement(new SoftKey("B\u00e1n", new InventoryOptionsAction(screen, 2)));
            keys.addElement(new SoftKey(Strings.backLabel(), new InventoryOptionsAction(screen, 1)));
            GameCanvas.menu.open(keys, 0);
        }
    }
}
