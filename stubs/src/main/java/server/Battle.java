// Stand-in for the game's server (tests and local runs only): not a game server. Plain ballistics, no real physics.
package server;

import server.StandInServer.Out;

/** One battle of a board: actors are the board's seats (team = seat % 2); the other seats are played by the server. */
final class Battle {
    static final double GRAVITY = 0.5, SPEED = 0.8;
    static final int RADIUS = 20, DAMAGE = 300, HP = 1000;
    private final Replies r;
    int[] x = new int[8], y = new int[8], hp = new int[8];
    int turn = -1, me;
    boolean[] solid;
    int width, height;

    private final java.util.Timer timer = new java.util.Timer(true);
    private int serial;
    private boolean gone;

    Battle(Replies r) { this.r = r; }

    /** The connection is gone: nothing more is scheduled. */
    synchronized void stop() { gone = true; timer.cancel(); }

    private void later(java.util.TimerTask task, long delay) { if (!gone) timer.schedule(task, delay); }

    /** The client's turn passes to the next actor when it has not fired within the turn time (msg 64) and 2 s. */
    private void passLater() {
        final int mine = ++serial;
        later(new java.util.TimerTask() {
            public void run() {
                synchronized (Battle.this) { if (turn == me && serial == mine && !ended()) nextTurn(); }
            }
        }, 32000);
    }

    boolean on() { return turn >= 0; }

    /** Request 94 (the battle items: i8 n, n slots, places 4..7 = slots 12..15), after msg 94: msg 20, 25, 24. */
    synchronized void start(java.io.DataInputStream in) throws java.io.IOException {
        int n = in.readByte();
        for (int k = 0; k < n; k++) if (in.readByte() >= 0 && k >= 4 && k < 8 && r.slotCount[8 + k] > 0) r.slotCount[8 + k]--;
        me = r.mySeat();
        solid = Assets.solid(r.mapId);
        r.send(-6, r.o().b(r.mapId)); // a fresh map on the client too
        width = Assets.MAP_W;
        height = Assets.MAP_H;
        Out m = r.o().b(me % 2).b(me).s(0);
        for (int s = 0; s < 8; s++) {
            hp[s] = r.seats[s] == -1 ? 0 : HP;
            if (hp[s] == 0) { m.s(-1); continue; }
            x[s] = s % 2 == 0 ? 100 + s / 2 * 80 : width - 100 - s / 2 * 80;
            y[s] = surface(x[s]);
            m.s(x[s]).s(y[s]).s(hp[s]);
        }
        r.send(20, m);
        r.send(25, r.o().b(0).b(0));
        turn = me;
        r.send(24, r.o().b(turn));
        passLater();
    }

    int surface(int px) {
        for (int py = 0; py < height; py++) if (solidAt(px, py)) return py;
        return height;
    }

    boolean solidAt(int px, int py) {
        return px >= 0 && px < width && py >= 0 && py < height && solid[py * width + px];
    }

    synchronized void move(int nx, int ny) { if (on()) { x[me] = nx; y[me] = ny; r.send(21, r.o().b(me).s(nx).s(ny)); } }

    synchronized void fellOut() {
        if (!on()) return;
        hp[me] = 0;
        r.send(51, r.o().b(me).s(0).b(0));
        if (!ended()) nextTurn();
    }

    synchronized void useItem(int itemId) {
        if (!on()) return;
        if (itemId >= 0 && itemId < 36 && r.slotCount[itemId] > 0) r.slotCount[itemId]--;
        r.send(26, r.o().b(me).b(itemId));
    }

    /** Request 22 (or 84, a local shot, answered by 84). */
    synchronized void fire(int cmd, int bullet, int fx, int fy, int angle, int force, int force2, int mult) {
        if (on() ? turn != me : cmd == 22) return;
        if (!on()) { // a training shot: the path only
            solid = Assets.solid(r.mapId);
            width = Assets.MAP_W;
            height = Assets.MAP_H;
        }
        x[me] = fx;
        y[me] = fy;
        shoot(cmd, me, bullet, angle, force);
        if (on() && !ended()) nextTurn();
    }

    /** The server's seats take their turns until it is the client's turn again. */
    private void nextTurn() {
        do {
            turn = (turn + 1) % 8;
        } while (hp[turn] <= 0);
        r.send(24, r.o().b(turn));
        if (turn == me) { passLater(); return; }
        int target = -1;
        for (int s = 0; s < 8; s++)
            if (hp[s] > 0 && s % 2 != turn % 2 && (target < 0 || Math.abs(x[s] - x[turn]) < Math.abs(x[target] - x[turn]))) target = s;
        int bestA = 45, bestF = 15, bestD = Integer.MAX_VALUE;
        for (int a = 15; a <= 85; a += 5)
            for (int f = 4; f <= 30; f++) {
                int ang = x[target] < x[turn] ? 180 - a : a;
                int[] end = path(turn, ang, f, null);
                int d = Math.abs(end[0] - x[target]) + Math.abs(end[1] - y[target]);
                if (d < bestD) { bestD = d; bestA = ang; bestF = f; }
            }
        shoot(22, turn, gunOf(turn), bestA, bestF);
        if (!ended()) nextTurn();
    }

    /** Flies a bullet from actor s; returns its last point; fills out (the path message part) when given. */
    private int[] path(int s, int angle, int force, Out out) {
        double px = x[s], py = y[s] - 12, vx = force * SPEED * Math.cos(Math.toRadians(angle)), vy = -force * SPEED * Math.sin(Math.toRadians(angle));
        int[] xs = new int[400], ys = new int[400];
        int n = 0;
        xs[n] = (int) px; ys[n++] = (int) py;
        boolean hit = false;
        while (n < 400 && !hit) {
            double sx = px, sy = py;
            vy += GRAVITY;
            for (int k = 1; k <= 4 && !hit; k++) {
                px = sx + vx * k / 4;
                py = sy + vy * k / 4;
                hit = solidAt((int) px, (int) py) || px < -50 || px > width + 50 || py > height + 20;
                for (int t = 0; t < 8 && !hit; t++)
                    hit = t != s && hp[t] > 0 && Math.abs(px - x[t]) < 8 && py > y[t] - 20 && py <= y[t];
            }
            xs[n] = (int) px; ys[n++] = (int) py;
        }
        if (out != null) {
            out.s(n);
            for (int k = 0; k < n; k++) out.s(xs[k]).s(ys[k]);
        }
        return new int[] {xs[n - 1], ys[n - 1]};
    }

    /** msg 22 (the path), the crater in our copy of the map and msg 51 for every actor hurt. */
    private void shoot(int cmd, int s, int bullet, int angle, int force) {
        if (bullet < 0 || bullet > 10) bullet = gunOf(s); // a plain shell for the special bullets (they need extra data)
        Out m = r.o().b(1).b(0).b(s).b(bullet).s(x[s]).s(y[s]).s(angle).b(force).b(1);
        int[] end = path(s, angle, force, m);
        r.send(cmd, m.b(0));
        for (int py = end[1] - RADIUS; py <= end[1] + RADIUS; py++)
            for (int px = end[0] - RADIUS; px <= end[0] + RADIUS; px++)
                if (solidAt(px, py) && (px - end[0]) * (px - end[0]) + (py - end[1]) * (py - end[1]) <= RADIUS * RADIUS)
                    solid[py * width + px] = false;
        for (int t = 0; t < 8; t++) {
            if (hp[t] <= 0) continue;
            double d = Math.hypot(x[t] - end[0], y[t] - 10 - end[1]);
            if (d < RADIUS + 10) {
                int loss = Math.min(hp[t], (int) (DAMAGE * (1 - d / (RADIUS + 10))));
                hp[t] -= loss;
                r.send(51, r.o().b(t).s(hp[t]).b(25 * hp[t] / HP)); // the HP bar's width
                if (s == me && t % 2 != me % 2) { // experience for hitting the other side
                    r.pct = (r.pct + loss / 30) % 100;
                    r.send(97, r.o().s(loss / 3).b(0).b(r.pct));
                }
            }
            y[t] = Math.max(y[t], surface(x[t]));
            if (y[t] >= height && hp[t] > 0) { hp[t] = 0; r.send(51, r.o().b(t).s(0).b(0)); }
        }
    }

    int gunOf(int s) { return s == me ? r.gun : (Integer) r.other(r.seats[s])[4]; }

    /** A side with no HP left (or the client's actor dead: its side) ends the battle: msg 50, then 83 (main panel). */
    private boolean ended() {
        boolean[] alive = new boolean[2];
        for (int s = 0; s < 8; s++) if (hp[s] > 0) alive[s % 2] = true;
        if (hp[me] <= 0) alive[me % 2] = false;
        if (alive[0] && alive[1]) return false;
        int win = alive[0] ? 0 : 1;
        boolean iWin = win == me % 2;
        int bonus = iWin ? r.bet : 0;
        r.money = Math.max(0, r.money + (iWin ? bonus : -r.bet));
        turn = -1;
        r.ready = false;
        if (iWin) {
            r.send(52, r.o().i(r.id).i(bonus).i(r.money));
            r.send(119, r.o().b(0).b(me).b(0).s(bonus));
        }
        r.send(50, r.o().b(win).b(iWin ? 1 : 0).i(bonus));
        later(new java.util.TimerTask() { // time to show the result
            public void run() {
                r.send(83, r.o());
                r.send(105, r.o().i(r.money).i(r.gold));
                r.send(112, r.o().b(r.slotCount[12]).b(r.slotCount[13]).b(r.slotCount[14]).b(r.slotCount[15]));
            }
        }, 3000);
        return true;
    }
}
