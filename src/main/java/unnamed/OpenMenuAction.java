/*
 * Serves as both the clan list's menu opener (command -1) and each entry of that menu. Commands 0
 * and 1 request the next or previous page, taking list.mode as the current page number, and 2
 * closes the list.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.util.Vector;

// clan list "Menu": next / previous page, back
final class OpenMenuAction implements Action {
    private final ItemListScreen list;
    private final int command;

    OpenMenuAction(ItemListScreen list) {
        this(list, -1);
    }

    private OpenMenuAction(ItemListScreen list, int command) {
        this.list = list;
        this.command = command;
    }

    public void run() {
        if (command == 0 || command == 1) {
            // From page 0, previous would give -1, so no request is sent; the menu also leaves
            // that entry out when the page is 0.
            int page = list.mode + (command == 0 ? 1 : -1);
            if (page >= 0) {
                GameCanvas.showLoading(Strings.pleaseWait());
                NetworkClient.getInstance().requestClanList((byte) page);
            }
        } else if (command == 2) {
            list.close();
        } else {
            Vector keys = new Vector();
            keys.addElement(new SoftKey("Trang sau", new OpenMenuAction(list, 0)));
            if (list.mode > 0) {
                keys.addElement(new SoftKey("Trang tr\u01b0\u1edbc", new OpenMenuAction(list, 1)));
            }
            keys.addElement(new SoftKey(Strings.backLabel(), new OpenMenuAction(list, 2)));
            GameCanvas.menu.open(keys, 0);
        }
    }
}
