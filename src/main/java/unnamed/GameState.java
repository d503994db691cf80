package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

// The battle's menu: go on, or leave the board. phase: 0 normal, 2 a time bomb has gone off this turn.
public final class GameState implements Action {
    public static int phase;

    public final void run() {
        Vector v = new Vector();
        v.addElement(new SoftKey("Tiếp tục", new RefreshAction(this)));
        v.addElement(new SoftKey("Rời trận", new ResetStateAction(this)));
        GameCanvas.menu.open(v, 0);
    }

    public final void resume() {
        GameCanvas.closeMenu();
    }

    public static void leaveBattle(GameState state) {
        // Reset here so a phase of 2 does not carry into the next battle.
        phase = 0;
        // The menu is closed before the loading screen appears.
        state.resume();
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().leaveBoard();
    }
}
