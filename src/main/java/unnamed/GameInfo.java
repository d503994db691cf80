package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

// Server texts of msg 3, the ability-screen flag of msg 99 and the replay start of msg 20.
public final class GameInfo {
    public static String serverNotice = "";
    public static String eventNotice = "";
    public static String helpText = "";
    public static String[] menuTexts = new String[] {"", "", ""};
    public static boolean showAbilityAfterUpdate;

    // replay mode: the battle screen shows a recorded match; equip = the five parts of the replayed player (myIndex)
    public static void startReplay(byte teamSide, byte myIndex, short[] xs, short[] ys, short[] hps, short[] equip) {
        Vector players = GameCanvas.roomScreen.players;
        if (myIndex >= 0 && myIndex < players.size()) {
            PlayerData p = (PlayerData) players.elementAt(myIndex);
            for (int i = 0; i < 5; i++) {
                p.equip[p.gun][i] = equip[i];
            }
            p.loadEquip();
        }
        GameCanvas.gameScreen.startGame(myIndex, xs, ys, hps, 0);
        GameCanvas.gameScreen.show();
    }
}
