package unnamed;

import selnoVo.GameCanvas;

// The way back between screens (GameCanvas.sceneStack).
public final class SceneStack {
    // back to the screen the current one was opened over (else the main panel, or the login screen when logged out)
    public final void pop() {
        GameCanvas.closeMenu();
        UiPanel s = GameCanvas.currentScreen;
        // A screen that is its own previous would only show itself again, so that case falls back
        // instead.
        if (s != null && s.previous != null && s.previous != s) {
            s.previous.show();
        } else {
            (Config.accountName == null ? GameCanvas.loginScreen : GameCanvas.mainPanel).show();
        }
    }

    // the link is lost: log out
    public final void logOut() {
        // Cleared before the login screen shows, so a later pop also lands on the login screen.
        Config.accountName = null;
        GameCanvas.closeMenu();
        GameCanvas.loginScreen.show();
    }

    // closes what lies over the screen
    public final void clear() {
        GameCanvas.popups.removeAllElements();
        GameCanvas.scene.dirty = false;
    }

    public final void onShow(UiPanel screen) {
        (screen != null ? screen : GameCanvas.mainPanel).show();
    }
}
