package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

// The friends entry of the main panel: 0 asks what to do, 1 the friend list, 2 a name to search, 3 sends it,
// 4 the chat list.
final class Unit implements Action {
    private final int step;

    Unit(int step) {
        this.step = step;
    }

    public final void run() {
        if (step == 0) {
            Vector keys = new Vector();
            keys.addElement(new SoftKey("Danh sách bạn", new Unit(1)));
            keys.addElement(new SoftKey("Tìm người chơi", new Unit(2)));
            keys.addElement(new SoftKey("Tin nhắn", new Unit(4)));
            GameCanvas.menu.open(keys, 0);
        } else if (step == 1) {
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().requestFriends();
        } else if (step == 2) {
            GameCanvas.mainDialog.setup("Nhập tên người chơi:", new Unit(3), new RefreshScene(null), 0);
            GameCanvas.activePopup = GameCanvas.mainDialog;
        } else if (step == 4) {
            ChatListener.showChats();
        } else {
            String name = GameCanvas.mainDialog.panel.getText();
            GameCanvas.activePopup = null;
            if (name.length() > 0) {
                GameCanvas.showLoading(Strings.pleaseWait());
                NetworkClient.getInstance().searchPlayer(name);
            }
        }
    }
}
