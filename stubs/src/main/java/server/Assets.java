// Stand-in for the game's server (tests and local runs only): not a game server. Data packs with blank placeholder art.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import server.StandInServer.Out;

/** The game data the client downloads (msg 90 steps, 120, 64, 92, 88, 103, 115, 126) and the maps' solid pixels. */
final class Assets {
    static final int VERSION = 3, MAPS = 10, BIG_IMAGES = 10, MAP_W = 1000, MAP_H = 500, GROUND = 440, VIP = 2;

    static byte[] png(int w, int h, int argb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, argb);
        return encode(img);
    }

    static byte[] encode(BufferedImage img) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new RuntimeException(e); }
        return b.toByteArray();
    }

    /** Ground height profile of a map: solid below the curve. */
    static boolean[] solid(int mapId) {
        boolean[] s = new boolean[MAP_W * MAP_H];
        for (int x = 0; x < MAP_W; x++) {
            int top = (int) (260 + 60 * Math.sin((x + mapId * 37) / 90.0) + 15 * Math.sin(x / 23.0));
            for (int y = top; y < GROUND; y++) s[y * MAP_W + x] = true;
        }
        return s;
    }

    /** The map picture (msg 126 target 2): opaque = solid ground, as the client's Terrain reads it. */
    static byte[] mapPng(int mapId) {
        boolean[] s = solid(mapId);
        BufferedImage img = new BufferedImage(MAP_W, MAP_H, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < MAP_H; y++) for (int x = 0; x < MAP_W; x++) if (s[y * MAP_W + x]) img.setRGB(x, y, 0xff6b4a2b);
        return encode(img);
    }

    /** On request 90 step 6 (all data in): msg 64 (bullets, angles, names, turn time, boss maps), 92 (item data), 88 (rooms). */
    static void tables(Replies r) {
        Out names = new Out();
        for (String n : "Vàng,Cô gái,Xanh,Con khỉ,Tên lửa,Robot,Gà,Tazz,Apache,Cao bồi".split(",")) names.u(n);
        Out m = r.o().b(64).raw(filled(64, 20)).b(24);
        for (int c = 0; c < 24; c++) m.s(20);
        byte[] info = names.bytes();
        m.b(0).b(info.length).raw(info).b(30).b(1).b(9).b(5);
        r.send(64, m);
        m = r.o().s(36);
        for (int i = 0; i < 36; i++) m.s(i);
        r.send(92, m);
        m = r.o().b(Replies.ROOM_NAMES.length);
        for (String n : Replies.ROOM_NAMES) m.u(n).u("");
        r.send(88, m);
    }

    static byte[] filled(int n, int v) {
        byte[] b = new byte[n];
        java.util.Arrays.fill(b, (byte) v);
        return b;
    }

    /** msg 90: [step][version][length][data] (step 4: an int length). The data always follows, whatever the request's
     *  version byte; a client that has this version reads no further. */
    static void dataStep(Replies r, int step) {
        if (step == 6) { tables(r); r.level(); }
        if (step < 1 || step > 5) return;
        byte[] d = step == 1 ? mapIcons() : step == 2 ? new byte[] {BIG_IMAGES} : step == 3 ? actorPack() : step == 4 ? equipData() : LEVELS;
        Out m = r.o().b(step).b(VERSION);
        if (step == 4) m.i(d.length); else m.s(d.length);
        r.send(90, m.raw(d));
    }

    static final byte[] LEVELS = {10, 1, 3, 5, 8, 12, 16, 20, 25, 30, 40};

    static byte[] mapIcons() {
        Out m = new Out().b(MAPS);
        byte[] p = png(40, 22, 0xff3a7a3a);
        for (int i = 0; i < MAPS; i++) m.s(p.length).raw(p);
        return m.bytes();
    }

    static final String[] ACTOR_IMAGES = ("yellowP cuteGirl greenP conKhiP rocketer robot ga tazz apache cowg magenta bosssmall bossbig "
        + "bug_gun bug_body bug_leg fire arm leg body body_injured bossrobot UFO UFOFire khicau gun bomb fan1 fan2 gunbig mainGun eye "
        + "ma ma2 back_fan front_fan injured spider diamond").split(" ");

    /** ResourceLoader pack: u16 count, then (UTF name, i32 length, PNG); every picture a sheet of 64 x 768, the gunners'
     *  (the first 11) plain blue blocks so that they show, the others blank. */
    static byte[] actorPack() {
        byte[] p = png(64, 768, 0), gunner = png(64, 768, 0xff3366cc);
        Out m = new Out().s(ACTOR_IMAGES.length);
        for (int k = 0; k < ACTOR_IMAGES.length; k++) m.u(ACTOR_IMAGES[k] + ".png").i((k < 11 ? gunner : p).length).raw(k < 11 ? gunner : p);
        return m.bytes();
    }

    /** ItemTable.load: character damages, then the templates (items 0 and 1 of each slot of each character, and item VIP:
     *  that slot's part of the VIP set, type 1). */
    static byte[] equipData() {
        Out m = new Out().b(10);
        for (int c = 0; c < 10; c++) m.s(100 + 10 * c);
        m.s(10 * 5 * 3);
        for (int c = 0; c < 10; c++)
            for (int s = 0; s < 5; s++)
                for (int i = 0; i < 3; i++) {
                    m.b(c).b(s).s(i).u(equipName(c, s, i)).b(i == VIP ? 1 : 0).b(s * 2 + i).b(s * 2 + i).b(c).b(24).b(24).b(0).b(0).b(s == 0 && i == 1 ? 10 : 1).b(0); // gun 2: level 10
                    for (int k = 0; k < 15; k++) m.b(k < 5 ? 1 + i : 0);
                    m.b(c);
                }
        return m.bytes();
    }

    static void bigImage(Replies r, int id) {
        byte[] p = png(240, 48, 0);
        r.send(120, r.o().b(id).s(p.length).raw(p));
    }

    /** msg 126: a material (0), special shop (1) or map (2) image. */
    static void icon(Replies r, int target, int id) {
        byte[] p = target == 2 ? mapPng(id) : png(16, 16, 0xffc0a040);
        r.send(126, r.o().b(target).b(id).s(p.length).raw(p));
    }

    static void clanIcon(Replies r, int cid) {
        byte[] p = png(12, 12, cid == 1 ? 0xffd02020 : 0xff2020d0);
        r.send(115, r.o().s(cid).s(p.length).raw(p));
    }

    static String equipName(int c, int s, int item) { return "Trang bị " + (c + 1) + "-" + (s + 1) + "-" + (item + 1); }
    static int equipMoney(int item) { return 1000 * (item + 1); }
    static int equipGold(int item) { return item + 1; }

    /** msg 103: every equipment template of every character, items 0 and 1 of each slot. */
    static void itemShop(Replies r) {
        Out m = r.o().s(10 * 5 * 2);
        for (int c = 0; c < 10; c++)
            for (int s = 0; s < 5; s++)
                for (int i = 0; i < 2; i++) m.b(c).b(s).s(i).u(equipName(c, s, i)).i(equipMoney(i)).i(equipGold(i)).b(30).b(0);
        r.send(103, m);
    }
}
