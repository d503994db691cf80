package unnamed;

import selnoVo.GameCanvas;

// Icons.bossView: places the extra actors of msg 89 (bosses) after the players.
public class BossView {
    private int entering;

    public void setPositions(short[] xs, short[] ys) {
        java.util.Vector extras = GameCanvas.roomScreen.extraPlayers;
        int first = extras.size() - xs.length;
        for (int i = 0; i < xs.length && 8 + i < ActorManager.actors.length; i++) {
            PlayerData p = (PlayerData) extras.elementAt(first + i);
            NpcActor actor = new NpcActor((byte) (8 + i), xs[i], ys[i], p.gun);
            actor.maxHp = actor.hp = p.hp;
            actor.nameTag = p.name;
            ActorManager.actors[8 + i] = actor;
        }
        entering = 20;
    }

    // counts down the entrance; the reader waits on it for some bosses
    void update() {
        if (entering > 0 && --entering == 0) {
            GameCanvas.actionDone = true;
        }
    }
}
