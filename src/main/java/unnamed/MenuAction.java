/*
 * Serves as both the EquipScreen Menu soft key and each entry of the menu it opens. The default
 * command builds the soft key list and opens GameCanvas.menu. Commands 0 to 2 toggle combine mode,
 * commit the changes, or ask to confirm saving.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

// EquipScreen "Menu": without a command it opens the menu, each entry is a MenuAction with its command
final class MenuAction implements Action {
    private final EquipScreen screen;
    private final int command;

    MenuAction(EquipScreen screen) {
        this(screen, -1);
    }

    private MenuAction(EquipScreen screen, int command) {
        this.screen = screen;
        this.command = command;
    }

    public void run() {
        switch (command) {
            case 0:
                // The selection is cleared so items picked in one mode do not carry over into the
                // other.
                screen.combineMode = !screen.combineMode;
                screen.clearSelection();
                break;
            case 1:
                screen.commitChanges();
                break;
            case 2:
                screen.showConfirm("L\u01b0u thay \u0111\u1ed5i trang b\u1ecb?");
                break;
            default:
                Vector keys = new Vector();
                // The first label names the mode that the toggle switches to.
                keys.addElement(new SoftKey(screen.combineMode ? "Trang b\u1ecb" : "Gh\u00e9p", new MenuAction(screen, 0)));
                // The entry for command 1 is only offered while combine mode is on.
                if (screen.combineMode) {
                    keys.addElement(new SoftKey("G\u1eedi gh\u00e9p", new MenuAction(screen, 1)));
                }
                keys.addElement(new SoftKey("\u0110\u00f3ng", new MenuAction(screen, 2)));
                GameCanvas.menu.open(keys, 0);
        }
    }
}
