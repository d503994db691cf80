// Stand-in for the game's server (tests and local runs only): not a game server. Answers one client's requests.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.*;
import server.StandInServer.Out;

/** The requests of one client and the messages that answer them, from the small data set below. */
final class Replies {
    static final String USER = "player1", PASS = "123456";
    /** Accounts of this run: name -> password (register adds one, nothing is kept after the run). */
    static final Map<String, String> ACCOUNTS = new java.util.concurrent.ConcurrentHashMap<>(Collections.singletonMap(USER, PASS));
    static final String[] ROOM_NAMES = {"Phòng tập", "Phòng đồng", "Phòng bạc", "Phòng vàng"};
    static final String[] CLANS = {"", "Đội Rồng", "Đội Hổ"};
    static final Object[][] CLAN_ITEMS = {{}, {}, {"Bùa x2 kinh nghiệm", 3 * 3600, "Giáp đội", 2 * 86400 + 600}};
    /** Other players: id, name, money, level, gun, clan. */
    static final Object[][] OTHERS = {
        {2001, "Tí Mèo", 12000, 5, 1, 1}, {2002, "Bé Na", 8000, 3, 2, 2}, {2003, "Cu Tèo", 30000, 9, 0, 1},
        {2004, "Sóc Nâu", 5000, 1, 1, 0}};
    static final String[] NOTICES = {"Chào mừng đến máy chủ thử.", "Sự kiện: nhân đôi kinh nghiệm.", "Giúp đỡ: bắn bằng phím giữa."};

    /** Request numbers, as NetworkClient writes them. */
    interface Req {
        int REGISTER = 1, LOGIN = 3, SERVICE = 4, PRIVATE_CHAT = 5, ROOMS = 6, BOARDS = 7, JOIN = 8,
            BOARD_CHAT = 9, KICK = 11, CHANGE_TEAM = 13, LEAVE = 14, READY = 16, COMBINE = 17, BET = 19, START = 20, MOVE = 21,
            FIRE = 22, USE_ITEM = 26, FRIENDS = 29, RANKING = 30, ADD_FRIEND = 32, DEL_FRIEND = 33, PLAYER_INFO = 34,
            SEARCH = 36, AFTER_LOGIN = 42, CARD = 49, FELL_OUT = 55, CHANGE_CHAR = 69, BUY_ITEM = 72, BUY_CHAR = 74, MAP = 75,
            INVITE = 78, LOCAL_FIRE = 84, DATA = 90, ITEMS = 94, ABILITY = 99, CHEST = 101, EQUIP = 102, ITEM_SHOP = 103,
            BUY_EQUIP = 104, LUCKY = 110, CLAN_ICON = 115, CLANS = 116, CLAN_INFO = 117, CLAN_MEMBERS = 118, BIG_IMAGE = 120,
            SMS_OFFER = 121, INBOX = 122, TEAM_CHAT = 123, ICON = 126, VIP = -2, SPECIAL_SHOP = -3;
    }

    final StandInServer.Conn conn;
    final Battle battle = new Battle(this);
    String name = USER;
    int id = 1001;
    int money = 50000, gold = 100, gun, level = 4, pct = 20, points = 5, nextKey = 500;
    final short[][] equip = new short[10][5];
    final short[] abilities = {10, 10, 10, 10, 10};
    final byte[] slotCount = new byte[36];
    final byte[] ownedChars = new byte[10];
    final List<int[]> chest = new ArrayList<>(); // {dbKey, character, slot, itemId}
    final List<Integer> friends = new ArrayList<>(Arrays.asList(2001, 2002));
    int roomId, boardId, bet = 1000, mapId, owner;
    boolean ready;
    /** Seats of the current board: player ids, -1 = empty; seat 0 is the owner. */
    final int[] seats = new int[8];

    Replies(StandInServer.Conn conn) {
        this.conn = conn;
        for (int i = 0; i < 36; i++) slotCount[i] = (byte) (i < 16 ? 3 : 0);
        ownedChars[0] = ownedChars[1] = ownedChars[2] = 1;
        for (int k = 0; k < 5; k++) chest.add(new int[] {nextKey++, 0, k, 0});
        chest.add(new int[] {nextKey++, 0, 0, 1}); // a gun of level 10
        chest.add(new int[] {nextKey++, 0, 2, 1});
        chest.add(new int[] {nextKey++, 0, 1, Assets.VIP}); // the VIP item: turns the VIP set on and off (request -2)
        Arrays.fill(seats, -1);
    }

    void send(int cmd, Out o) { conn.send(cmd, o); }
    static Out o() { return new Out(); }

    static Object[] other(int pid) {
        for (Object[] p : OTHERS) if ((Integer) p[0] == pid) return p;
        return null;
    }

    void handle(int cmd, DataInputStream in) throws IOException {
        StandInServer.log("request " + cmd + " (" + in.available() + " bytes)");
        switch (cmd) {
            case Req.REGISTER: register(in.readUTF(), in.readUTF()); break;
            case Req.LOGIN: login(in.readUTF(), in.readUTF()); break;
            case Req.SERVICE: send(63, o().u("Gửi tin nhắn để hoàn tất yêu cầu?").u("MK " + in.readUTF()).u("8799")); break;
            case Req.AFTER_LOGIN: break;
            case Req.DATA: Assets.dataStep(this, in.readByte()); break;
            case Req.BIG_IMAGE: Assets.bigImage(this, in.readByte()); break;
            case Req.ICON: Assets.icon(this, in.readByte(), in.readUnsignedByte()); break;
            case Req.CLAN_ICON: Assets.clanIcon(this, in.readShort()); break;
            case Req.ROOMS: rooms(); break;
            case Req.BOARDS: roomId = in.readByte(); boards(); break;
            case Req.JOIN: join(in.readByte(), in.readByte(), in.readUTF()); break;
            case Req.LEAVE: battle.turn = -1; Arrays.fill(seats, -1); boards(); break;
            case Req.CHANGE_TEAM: changeTeam(); break;
            case Req.READY: ready = in.readBoolean(); send(16, o().i(id).z(ready)); break;
            case Req.BET: bet = in.readInt(); send(19, o().s(0).i(bet)); break;
            case Req.MAP: mapId = in.readByte(); send(75, o().b(mapId)); break;
            case Req.KICK: kick(in.readInt()); break;
            case Req.INVITE: invite(in.readBoolean(), in.readInt()); break;
            case Req.START: send(94, o()); break;
            case Req.ITEMS: battle.start(in); break;
            case Req.PRIVATE_CHAT: chat(in.readInt(), in.readUTF()); break;
            case Req.BOARD_CHAT: send(9, o().i(id).u(in.readUTF())); break;
            case Req.TEAM_CHAT: send(123, o().u(name).u(in.readUTF())); break;
            case Req.FRIENDS: friends(); break;
            case Req.ADD_FRIEND: addFriend(in.readInt()); break;
            case Req.DEL_FRIEND: send(33, o().b(friends.remove((Integer) in.readInt()) ? 0 : 1)); break;
            case Req.SEARCH: search(in.readUTF()); break;
            case Req.PLAYER_INFO: info(in.readInt()); break;
            case Req.RANKING: in.readByte(); ranking(in.readByte()); break;
            case Req.SPECIAL_SHOP: specialShop(); break;
            case Req.ITEM_SHOP: Assets.itemShop(this); break;
            case Req.BUY_ITEM: buyItem(in.readByte(), in.readByte(), in.readByte()); break;
            case Req.BUY_CHAR: buyChar(in.readByte(), in.readByte()); break;
            case Req.CHANGE_CHAR: changeChar(in.readByte()); break;
            case Req.BUY_EQUIP: if (in.readByte() == 1) { in.readUTF(); sell(in.readShort()); break; } in.readUTF(); buyEquip(in.readShort(), in.readByte()); break;
            case Req.CHEST: chest(); break;
            case Req.EQUIP: equip(in); break;
            case Req.VIP: vip(in.readByte() == 1, in.readInt()); break;
            case Req.COMBINE: combine(in); break;
            case Req.ABILITY: abilities(in); break;
            case Req.CLANS: clans(in.readByte()); break;
            case Req.CLAN_INFO: clanInfo(in.readShort()); break;
            case Req.CLAN_MEMBERS: members(in.readShort(), in.readByte()); break;
            case Req.LUCKY: lucky(in.readByte()); break;
            case Req.CARD: send(46, o().u("Nạp thẻ không thành công: máy chủ thử không nhận thẻ.")); break;
            case Req.SMS_OFFER: send(121, o().z(true).u("Nạp 1000 xu qua tin nhắn").u("8799 NAP1000 " + id)); break;
            case Req.INBOX: inbox(in.readByte(), in.readUTF()); break;
            case Req.MOVE: battle.move(in.readShort(), in.readShort()); break;
            case Req.FIRE: case Req.LOCAL_FIRE:
                battle.fire(cmd, in.readByte(), in.readShort(), in.readShort(), in.readShort(), in.readByte(), in.readByte(), in.readByte());
                break;
            case Req.USE_ITEM: battle.useItem(in.readByte()); break;
            case Req.FELL_OUT: battle.fellOut(); break;
            default: StandInServer.log("no answer for request " + cmd);
        }
    }

    void register(String user, String pass) {
        boolean ok = user.length() > 0 && pass.length() > 0 && ACCOUNTS.putIfAbsent(user, pass) == null;
        send(ok ? 45 : 46, o().u(ok ? "Đăng ký thành công, mời đăng nhập." : "Tên đăng nhập đã có hoặc không hợp lệ."));
    }

    void login(String user, String pass) {
        if (!pass.equals(ACCOUNTS.get(user))) {
            send(4, o().u("Sai tên đăng nhập hoặc mật khẩu."));
            return;
        }
        name = user;
        id = USER.equals(user) ? 1001 : 1002 + Math.abs(user.hashCode() % 997); // an id of its own for each account
        Out m = o().i(id).i(money).i(gold).b(gun).s(1).b(0);
        for (int c = 0; c < 10; c++) {
            m.z(false);
            for (int k = 0; k < 5; k++) m.s(equip[c][k]);
        }
        for (int i = 0; i < 36; i++) m.b(slotCount[i]).i(priceMoney(i)).i(priceGold(i));
        for (int c = 3; c < 10; c++) m.b(ownedChars[c]).s(c * 2).s(c * 5);
        for (String n : NOTICES) m.u(n);
        send(3, m);
        send(87, o().u(name));
        send(105, o().i(money).i(gold));
        send(86, o().u("Thông báo").u(NOTICES[1]).b(1));
    }

    static int priceMoney(int slot) { return 500 * (slot % 6 + 1); }
    static int priceGold(int slot) { return slot % 6 + 1; }

    void rooms() {
        Out m = o();
        for (int r = 0; r < ROOM_NAMES.length; r++) m.b(r).b(r % 3).b(0).b(r == 0 ? 1 : r * 4);
        send(6, m);
    }

    void boards() {
        Out m = o().b(roomId);
        for (int b = 0; b < 4; b++)
            m.b(b).b(1).b(b == 3 ? 8 : 2).z(b == 2).i(1000 * (b + 1)).z(false).u("Bàn " + (b + 1)).b(b == 3 ? 1 : 0);
        send(7, m);
    }

    void join(int room, int board, String password) {
        if (board == 2 && !"1234".equals(password)) {
            send(45, o().u("Sai mật khẩu bàn."));
            return;
        }
        roomId = room;
        boardId = board;
        bet = 1000 * (board + 1);
        ready = false;
        Arrays.fill(seats, -1);
        int other = (Integer) OTHERS[board % OTHERS.length][0];
        owner = board == 1 ? other : id; // Bàn 2 is another player's: there the client is a guest (ready / not ready)
        seats[0] = owner;
        seats[1] = owner == id ? other : id;
        send(76, o().b(roomId).b(boardId).u("Bàn " + (board + 1)).b(board == 3 ? 1 : 0));
        send(8, boardMsg());
        send(75, o().b(mapId));
        send(71, o().i(other).b(1));
        send(10, o().u(other(other)[1] + " đang chờ trong bàn."));
        if (board == 3) { // a second opponent walks in after the board is shown
            int seat = 2;
            seats[seat] = (Integer) OTHERS[2][0];
            Out m = o().b(seat);
            Object[] p = OTHERS[2];
            m.i((Integer) p[0]).s((Integer) p[5]).u((String) p[1]).b((Integer) p[3]).b((Integer) p[4]);
            for (int k = 0; k < 5; k++) m.s(0);
            send(12, m);
            send(16, o().i((Integer) p[0]).z(true));
        }
    }

    Out boardMsg() {
        Out m = o().i(owner).i(bet).b(0).b(0);
        for (int s = 0; s < 8; s++) {
            int pid = seats[s];
            m.i(pid);
            if (pid == -1) continue;
            if (pid == id) {
                m.s(1).u(name).i(money).b(level).b(gun);
                for (int k = 0; k < 5; k++) m.s(equip[gun][k]);
                m.z(ready);
            } else {
                Object[] p = other(pid);
                m.s((Integer) p[5]).u((String) p[1]).i((Integer) p[2]).b((Integer) p[3]).b((Integer) p[4]);
                for (int k = 0; k < 5; k++) m.s(0);
                m.z(true);
            }
        }
        return m;
    }

    int mySeat() {
        for (int s = 0; s < 8; s++) if (seats[s] == id) return s;
        return 0;
    }

    /** Moves me to the first free seat of the other team (team = seat % 2). */
    void changeTeam() {
        int me = mySeat();
        for (int s = 0; s < 8; s++)
            if (seats[s] == -1 && s % 2 != me % 2) { seats[s] = id; seats[me] = -1; break; }
        send(8, boardMsg());
    }

    /** list: the players I can invite (msg 78); else the invited player (one of ours) comes in at once (msg 12, 16). */
    void invite(boolean list, int pid) {
        List<Object[]> free = new ArrayList<>();
        for (Object[] p : OTHERS) {
            boolean seated = false;
            for (int s : seats) seated |= s == (Integer) p[0];
            if (!seated) free.add(p);
        }
        if (list) {
            Out m = o().z(true).b(free.size());
            for (Object[] p : free) {
                m.u((String) p[1]).i((Integer) p[0]).b((Integer) p[4]).i((Integer) p[2]).b((Integer) p[3]).b(10);
                for (int k = 0; k < 5; k++) m.s(0);
            }
            send(78, m);
            return;
        }
        Object[] p = other(pid);
        for (int s = 0; s < 8 && p != null && free.contains(p); s++)
            if (seats[s] == -1) {
                seats[s] = pid;
                Out m = o().b(s).i(pid).s((Integer) p[5]).u((String) p[1]).b((Integer) p[3]).b((Integer) p[4]);
                for (int k = 0; k < 5; k++) m.s(0);
                send(12, m);
                send(16, o().i(pid).z(true));
                return;
            }
    }

    void kick(int pid) {
        for (int s = 0; s < 8; s++) if (seats[s] == pid && pid != id) seats[s] = -1;
        send(11, o().s(0).i(pid));
    }

    void chat(int to, String text) {
        Object[] p = other(to);
        String who = p == null ? "Hệ thống" : (String) p[1];
        send(5, o().i(p == null ? 0 : to).u(who).u("Đã nhận: " + text));
        if (p != null && (text.toLowerCase().contains("moi") || text.contains("mời"))) // ask a player of ours for an invitation
            send(78, o().z(false).u(who + " mời bạn vào Bàn 1").b(0).b(0).u(""));
    }

    void friends() {
        Out m = o();
        for (int f : friends) {
            Object[] p = other(f);
            m.i(f).u((String) p[1]).i((Integer) p[2]).b((Integer) p[4]).s((Integer) p[5]).b(f % 2).b((Integer) p[3]).b(30);
            for (int k = 0; k < 5; k++) m.s(0);
        }
        send(29, m);
    }

    void addFriend(int pid) {
        boolean ok = other(pid) != null && !friends.contains(pid);
        if (ok) friends.add(pid);
        send(32, o().b(ok ? 0 : 1));
    }

    void search(String text) {
        Out m = o();
        for (Object[] p : OTHERS)
            if (((String) p[1]).toLowerCase().contains(text.toLowerCase())) m.i((Integer) p[0]).u((String) p[1]);
        send(36, m);
    }

    void info(int pid) {
        Object[] p = other(pid);
        if (pid == id) send(34, o().i(id).u(name).i(money).b(level).b(pct).i(gold));
        else if (p == null) send(34, o().i(-1));
        else send(34, o().i(pid).u((String) p[1]).i((Integer) p[2]).b((Integer) p[3]).b(40).i(10));
    }

    /** Two players a page, by level. */
    void ranking(int page) {
        Out m = o().b(page);
        List<Object[]> top = new ArrayList<>(Arrays.asList(OTHERS));
        top.sort((a, b) -> (Integer) b[3] - (Integer) a[3]);
        int from = Math.min(2 * Math.max(page, 0), top.size());
        for (Object[] p : top.subList(from, Math.min(from + 2, top.size()))) {
            m.i((Integer) p[0]).u((String) p[1]).b((Integer) p[4]).s((Integer) p[5]).b((Integer) p[3]).b(50);
            for (int k = 0; k < 5; k++) m.s(0);
        }
        send(30, m);
    }

    static final int[] SPECIAL = {0, 1, 50, 51};
    static final String[] SPECIAL_NAMES = {"Hộp máu", "Dịch chuyển", "Rương may mắn", "Bùa x2 kinh nghiệm"};

    void specialShop() {
        Out m = o();
        for (int i = 0; i < SPECIAL.length; i++)
            m.b(SPECIAL[i]).u(SPECIAL_NAMES[i]).u("Vật phẩm đặc biệt " + (i + 1)).i(special(i, 0)).i(special(i, 1)).b(7);
        send(-3, m);
    }

    static int special(int i, int currency) { return SPECIAL[i] < 36 ? (currency == 0 ? priceMoney(SPECIAL[i]) : priceGold(SPECIAL[i])) : currency == 0 ? 3000 * i : i + 2; }

    boolean pay(int cost, int currency) {
        if (cost > (currency == 0 ? money : gold)) {
            send(45, o().u("Không đủ " + (currency == 0 ? "xu." : "lượng.")));
            return false;
        }
        if (currency == 0) money -= cost; else gold -= cost;
        return true;
    }

    /** Item id 0..35: a consumable slot (msg 72); another id: a special item of msg -3 (msg 27 adds it). */
    void buyItem(int item, int amount, int currency) {
        if (item >= 0 && item < 36) {
            if (!pay(amount * (currency == 0 ? priceMoney(item) : priceGold(item)), currency)) return;
            slotCount[item] += amount;
            send(72, o().b(1).b(item).b(slotCount[item]).i(money).i(gold));
            return;
        }
        for (int i = 0; i < SPECIAL.length; i++)
            if (SPECIAL[i] == item && pay(amount * special(i, currency), currency)) {
                chest(); // msg 27 adds it to the equipment screen, which msg 101 makes
                send(27, o().b(1).b(1).b(item).u(SPECIAL_NAMES[i]).u("Vật phẩm đặc biệt " + (i + 1)));
                hold(item, SPECIAL_NAMES[i], "Vật phẩm đặc biệt " + (i + 1)); // listed from the next msg 125 on (msg 27 adds it)
                send(105, o().i(money).i(gold));
            }
    }

    void buyChar(int index, int currency) {
        int c = index + 3;
        if (c < 3 || c >= 10 || !pay(currency == 0 ? c * 2000 : c * 5, currency)) return;
        ownedChars[c] = 1;
        send(74, o().b(index));
        send(105, o().i(money).i(gold));
    }

    void changeChar(int c) {
        if (c >= 0 && c < 10 && ownedChars[c] == 1) gun = c;
        send(69, o().i(id).b(gun));
    }

    /** Equipment of the shop of msg 103, by its index there. */
    void buyEquip(int index, int currency) {
        int c = index / 10, s = index / 2 % 5, item = index % 2;
        if (index < 0 || c >= 10) return;
        if (!pay(currency == 0 ? Assets.equipMoney(item) : Assets.equipGold(item), currency)) return;
        int key = nextKey++;
        chest.add(new int[] {key, c, s, item});
        Out m = o().b(0).i(key).b(c).b(s).s(item).u(Assets.equipName(c, s, item)).b(5);
        for (int k = 0; k < 5; k++) m.b(k + item);
        send(104, m.b(30).b(0));
        send(105, o().i(money).i(gold));
    }

    /** Selling an item of the chest (not a worn one) for 500 xu: the chest again (msg 101), then msg 104 result 1. */
    void sell(int key) {
        int[] item = null;
        for (int[] e : chest) if (e[0] == key) item = e;
        boolean ok = item != null && keyOf(item[1], item[2]) != key;
        if (ok) { chest.remove(item); money += 500; chest(); }
        send(104, o().b(1).u(ok ? "Đã bán " + Assets.equipName(item[1], item[2], item[3]) + " được 500 xu." : "Không bán được trang bị đang dùng."));
        send(105, o().i(money).i(gold));
    }

    void chest() {
        Out m = o().b(chest.size());
        for (int[] e : chest) {
            m.i(e[0]).b(e[1]).b(e[2]).s(e[3]).u(Assets.equipName(e[1], e[2], e[3])).b(5);
            for (int k = 0; k < 5; k++) m.b(k + e[3]);
            m.b(30).b(equip[e[1]][e[2]] == e[3] ? 1 : 0).b(0);
        }
        for (int k = 0; k < 5; k++) m.i(keyOf(gun, k));
        send(101, m);
        send(125, materialList());
    }

    int keyOf(int c, int s) {
        for (int[] e : chest) if (e[1] == c && e[2] == s && e[3] == equip[c][s]) return e[0];
        return -1;
    }

    /** The keys of the 5 items to wear (-1 = that slot unchanged); msg 102, then -7 (the worn keys). */
    void equip(DataInputStream in) throws IOException {
        int n = in.readByte();
        for (int k = 0; k < n; k++) {
            int key = in.readInt();
            for (int[] e : chest) if (e[0] == key) equip[e[1]][e[2]] = (short) e[3];
        }
        send(102, o().b(0));
        Out m = o();
        for (int k = 0; k < 5; k++) m.i(keyOf(gun, k));
        send(-7, m);
    }

    boolean vip;

    /** On with the chest's VIP item: msg -2 with the five parts of the VIP set (part VIP of each slot); else off, 0. */
    void vip(boolean on, int key) {
        vip = false;
        for (int[] e : chest) vip |= on && e[0] == key && e[3] == Assets.VIP;
        Out m = o().z(vip);
        for (int k = 0; vip && k < 5; k++) m.s(Assets.VIP);
        send(-2, m);
    }

    final short[] materials = {5, 5, 5};

    /** What msg 27 added (special items bought, combined gems): id -> {count, name, detail}. */
    final Map<Integer, Object[]> held = new LinkedHashMap<>();

    void hold(int id, String name, String detail) {
        Object[] h = held.computeIfAbsent(id, k -> new Object[] {0, name, detail});
        h[0] = (Integer) h[0] + 1;
    }

    /** Msg 125: all the player holds of that kind (the client's list is replaced by it): the materials, then what msg 27 added. */
    Out materialList() {
        Out m = o().b(0).b(materials.length + held.size());
        for (int i = 0; i < materials.length; i++) m.b(i + 1).s(materials[i]).u("Nguyên liệu " + (i + 1)).u("Dùng để ghép ngọc");
        for (Map.Entry<Integer, Object[]> e : held.entrySet()) m.b(e.getKey()).s((Integer) e.getValue()[0]).u((String) e.getValue()[1]).u((String) e.getValue()[2]);
        return m;
    }

    /** Combining materials (keys = material ids): 2 or more make a gem (msg 27), else msg 17 refuses. */
    void combine(DataInputStream in) throws IOException {
        in.readByte();
        int n = in.readByte();
        int[] keys = new int[n], amounts = new int[n];
        int total = 0;
        for (int k = 0; k < n; k++) { keys[k] = in.readInt(); amounts[k] = in.readByte(); total += amounts[k]; }
        if (total < 2) {
            send(17, o().b(0).u("Cần ít nhất 2 nguyên liệu để ghép."));
            return;
        }
        Out m = o().b(n + 1);
        for (int k = 0; k < n; k++) {
            m.b(0).i(keys[k]).b(amounts[k]);
            if (keys[k] >= 1 && keys[k] <= materials.length) materials[keys[k] - 1] -= amounts[k];
            Object[] h = held.get(keys[k]); // a held item used up in the combine
            if (h != null && (int) (h[0] = (Integer) h[0] - amounts[k]) <= 0) held.remove(keys[k]);
        }
        send(27, m.b(1).b(60).u("Ngọc ghép").u("Ghép từ " + total + " nguyên liệu"));
        hold(60, "Ngọc ghép", "Ghép từ " + total + " nguyên liệu");
        send(125, materialList());
    }

    void abilities(DataInputStream in) throws IOException {
        short[] add = new short[5];
        int sum = 0;
        for (int k = 0; k < 5; k++) sum += add[k] = in.readShort();
        if (sum > 0 && sum <= points) {
            points -= sum;
            for (int k = 0; k < 5; k++) abilities[k] += add[k];
        }
        level();
    }

    void level() {
        Out m = o().b(level).b(pct).s(points);
        for (short a : abilities) m.s(a);
        send(99, m);
    }

    Out clan(int cid) {
        return o().s(cid).u(CLANS[cid]).b(cid == 1 ? 3 : 2).b(20).u(cid == 1 ? name : "Bé Na").i(100000 * cid).b(cid + 2).b(10)
                .u("Khẩu hiệu của " + CLANS[cid]);
    }

    void clans(int page) {
        Out m = o().b(page);
        if (page == 0)
            for (int c = 1; c < CLANS.length; c++) m.raw(clan(c).bytes());
        send(116, m);
    }

    void clanInfo(int cid) {
        if (cid < 1 || cid >= CLANS.length) cid = 1;
        Out m = clan(cid).u("0" + cid + "/12/2025"); // founded
        Object[] items = CLAN_ITEMS[cid]; // the clan's items: name, seconds left
        m.b(items.length / 2);
        for (int k = 0; k < items.length; k += 2) m.u((String) items[k]).i((Integer) items[k + 1]);
        send(117, m);
    }

    static List<Object[]> clanMembers(int cid) {
        List<Object[]> l = new ArrayList<>();
        for (Object[] p : OTHERS) if ((Integer) p[5] == cid) l.add(p);
        return l;
    }

    void members(int cid, int page) {
        Out m = o().b(page).u(cid > 0 && cid < CLANS.length ? CLANS[cid] : "");
        if (page == 0)
            for (Object[] p : clanMembers(cid)) {
                m.i((Integer) p[0]).u((String) p[1]).i((Integer) p[2]).b((Integer) p[4]).b(1).b((Integer) p[3]).b(10);
                for (int k = 0; k < 5; k++) m.s(0);
            }
        send(118, m);
    }

    /** Lucky draw: 0 = 1000 xu, 1 = 1 lượng. The winning prize is credited. */
    void lucky(int currency) {
        if (currency == 0 ? money < 1000 : gold < 1) {
            send(46, o().u("Không đủ tiền."));
            return;
        }
        if (currency == 0) money -= 1000; else gold -= 1;
        int win = new Random().nextInt(10);
        Out m = o();
        for (int i = 0; i < 10; i++) { // types: 0 xu, 1 lượng, 2 exp, 3 consumable slot `value` x amount
            int type = i % 4, amount = type == 3 ? 2 : 1, value = type == 0 ? 500 * (i + 1) : type == 3 ? i % 6 : i / 4 + 1;
            m.b(type).b(amount).i(value);
            if (i == win && type == 0) money += value;
            if (i == win && type == 1) gold += value;
            if (i == win && type == 3) slotCount[value] += amount;
        }
        send(110, m.b(win));
        send(105, o().i(money).i(gold));
    }

    void inbox(int action, String msgId) {
        if (action == 0) {
            Out m = o().b(0);
            for (int i = 1; i <= 2; i++) m.u("tn" + i).u("Thư số " + i).u("Ngày " + i + "/12");
            send(122, m);
        } else {
            send(122, o().b(2).u("Thư " + msgId).u("Nội dung thư " + msgId + ": chúc bạn chơi vui."));
        }
    }
}
