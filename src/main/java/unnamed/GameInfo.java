package unnamed;

import selnoVo.GameCanvas;

// Server texts of msg 3, the ability-screen flag of msg 99 and the replay start of msg 20.
public final class GameInfo {
    public static String serverNotice = "";
    public static String eventNotice = "";
    public static String helpText = "";
    public static String[] menuTexts = new String[] {"", "", ""};
    public static boolean showAbilityAfterUpdate;
    public static byte replayTeam;
    public static short[] replayEquip;

    // replay mode: the battle screen shows a recorded match; equip = the five parts of the replayed player
    public static void startReplay(byte teamSide, byte myIndex, short[] xs, short[] ys, short[] hps, short[] equip) {
        replayTeam = teamSide;
        replayEquip = equip;
        GameCanvas.gameScreen.startGame(myIndex, xs, ys, hps, 0);
        GameCanvas.gameScreen.show();
    }
}
