/*
 * Connects first when the session is not connected, otherwise shows a sending dialog. In both
 * cases it then sends message 4 with the stored user name.
 */
package unnamed;

import selnoVo.GameCanvas;

final class SendLogAction implements Action {
    private MainMenu menu;
    private final String userName;

    SendLogAction(MainMenu menu, String userName) {
        this.menu = menu;
        this.userName = userName;
    }

    public final void run() {
        if (!Session.getInstance().connected) {
            MainMenu.connect();
        } else {
            GameCanvas.showDialog(Strings.sendingMessage());
        }
        NetworkClient.getInstance().send((byte) 4, this.userName);
    }
}
