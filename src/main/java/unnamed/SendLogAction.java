package unnamed;

import selnoVo.GameCanvas;

final class SendLogAction implements Action {
    private MainMenu menu;
    private final String logText;

    SendLogAction(MainMenu menu, String logText) {
        this.menu = menu;
        this.logText = logText;
    }

    public final void run() {
        if (!Session.getInstance().connected) {
            MainMenu.connect();
        } else {
            GameCanvas.showDialog(Strings.sendingMessage());
        }
        NetworkClient.getInstance().send((byte) 4, this.logText);
    }
}
