/*
 * Built with command -1, it opens a two-entry menu whose entries are instances of this class.
 * Entry 0 shows the clan's members through ShowTeamAction, and entry 1 closes the list.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

// clan detail "Menu": members, back
final class OpenSubMenuAction implements Action {
    private final ItemListScreen list;
    private final int command;

    /**
     * The package constructor makes the menu opener; the menu entries are made by the private one.
     */
    OpenSubMenuAction(ItemListScreen list) {
        this(list, -1);
    }

    private OpenSubMenuAction(ItemListScreen list, int command) {
        this.list = list;
        this.command = command;
    }

    public void run() {
        if (command == 0) {
            new ShowTeamAction(list).run();
        } else if (command == 1) {
            list.close();
        } else {
            Vector keys = new Vector();
            keys.addElement(new SoftKey("Th\u00e0nh vi\u00ean", new OpenSubMenuAction(list, 0)));
            keys.addElement(new SoftKey(Strings.backLabel(), new OpenSubMenuAction(list, 1)));
            GameCanvas.menu.open(keys, 0);
        }
    }
}
