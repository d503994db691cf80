package unnamed;

import selnoVo.GameCanvas;

// The friends entry of the main panel: 0 asks what to do, 1 the friend list (the chat list at its end), 2 a name
// to search, 3 sends it, 4 the chat list.
final class Unit implements Action {
    private final int step;

    Unit(int step) {
        this.step = step;
    }

    public final void run() {
        if (step == 0) {
            new ShowPairHandler(this, new SoftKey("Danh sách bạn", new Unit(1)), new SoftKey("Tìm người chơi", new Unit(2))).run();
        } else if (step == 1) {
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().requestFriends();
        } else if (step == 2) {
            // The confirm action is step 3, which reads the text from this same dialog.
            GameCanvas.mainDialog.setup("Nhập tên người chơi:", new Unit(3), new RefreshScene(null), 0);
            GameCanvas.activeDialog = GameCanvas.mainDialog;
        } else if (step == 4) {
            ChatListener.showChats();
        } else {
            // Any step other than 0, 1, 2 and 4 lands here. It must run while mainDialog still
            // holds the typed name.
            String name = GameCanvas.mainDialog.panel.getText();
            GameCanvas.activeDialog = null;
            // An empty name just closes the dialog without a request.
            if (name.length() > 0) {
                GameCanvas.showLoading(Strings.pleaseWait());
                NetworkClient.getInstance().searchPlayer(name);
            }
        }
    }
}
