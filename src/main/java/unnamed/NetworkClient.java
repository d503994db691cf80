/*
 * Writes every outgoing request through one private send. send turns an ordered array of boxed
 * values into a Packet and hands it to the Session. Each public method fixes a command number and
 * the order of its fields; the boxed type of each value decides how many bytes it takes on the
 * wire. One shared instance wraps Session.getInstance(). connect opens it to the host and port
 * that TerrainMidlet holds, and loggedIn is set by onLogin and cleared by close.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import selnoVo.TerrainMidlet;

// Every client request, each number written once here; the stand-in server (stubs/) answers the same numbers.
public final class NetworkClient {
    /**
     * All values fit a signed byte; VIP and SPECIAL_SHOP are negative command numbers.
     */
    static final byte REGISTER = 1, LOGIN = 3, ROOM_LIST = 6, BOARD_LIST = 7, JOIN_BOARD = 8,
            BOARD_CHAT = 9, KICK = 11, CHANGE_TEAM = 13, LEAVE = 14, READY = 16, COMBINE = 17, BET = 19, START = 20,
            MOVE = 21, FIRE = 22, USE_ITEM = 26, FRIENDS = 29, RANKING = 30, ADD_FRIEND = 32, DELETE_FRIEND = 33,
            PLAYER_INFO = 34, SEARCH = 36, CARD = 49, PRIVATE_CHAT = 5, FELL_OUT = 55, CHANGE_CHARACTER = 69,
            BUY_ITEM = 72, PROMPT_ANSWER = 28, BUY_CHARACTER = 74, MAP = 75, INVITE = 78, LOCAL_FIRE = 84, DATA = 90, BATTLE_ITEMS = 94,
            ABILITY = 99, INVENTORY = 101, EQUIP = 102, ITEM_SHOP = 103, BUY_EQUIP = 104, LUCKY = 110, CLAN_ICON = 115,
            CLAN_LIST = 116, CLAN_INFO = 117, CLAN_MEMBERS = 118, SMS_OFFER = 121, INBOX = 122, TEAM_CHAT = 123,
            ICON = 126, VIP = -2, SPECIAL_SHOP = -3;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NetworkClient instance;
    public Session session = Session.getInstance();
    public boolean loggedIn;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * Stores the manager as the session's handler.
     */
    public final void setSceneManager(SceneManager manager) {
        session.handler = manager;
    }

    public final boolean connect() {
        return session.connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
    }

    public final void close() {
        // The flag is cleared before the session is closed.
        loggedIn = false;
        Session.close(session);
    }

    public final void onLogin() {
        loggedIn = true;
    }

    // fields: String -> UTF, Integer -> int, Short -> short, Byte -> byte, Boolean -> boolean, byte[] -> raw bytes
    private void send(int command, Object[] fields) {
        // The int command is narrowed to a byte; -2 stays -2 and every constant here keeps its
        // value.
        Packet packet = new Packet((byte) command);
        DataOutputStream out = packet.writer();
        try {
            // Array order is wire order; a value of any other type, null included, matches no
            // branch and writes nothing.
            for (int i = 0; i < fields.length; i++) {
                Object f = fields[i];
                if (f instanceof String) {
                    out.writeUTF((String) f);
                } else if (f instanceof Integer) {
                    out.writeInt(((Integer) f).intValue());
                } else if (f instanceof Short) {
                    out.writeShort(((Short) f).shortValue());
                } else if (f instanceof Byte) {
                    out.writeByte(((Byte) f).byteValue());
                } else if (f instanceof Boolean) {
                    out.writeBoolean(((Boolean) f).booleanValue());
                } else if (f instanceof byte[]) {
                    out.write((byte[]) f);
                }
            }
        } catch (IOException e) {
        }
        session.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * These helpers narrow by cast, so b(300) writes 44 and s(70000) writes 4464.
     */
    private static Object b(int v) {
        return new Byte((byte) v);
    }

    private static Object s(int v) {
        return new Short((short) v);
    }

    private static Object i(int v) {
        return new Integer(v);
    }

    /**
     * Sends a packet holding only the command byte.
     */
    private static Object[] noFields() {
        return new Object[0];
    }

    // account
    public final void login(String name, String password) { send(LOGIN, new Object[] {name, password, b(TerrainMidlet.providerId)}); }
    public final void register(String name, String password) { send(REGISTER, new Object[] {name, password}); }
    /**
     * Sends any command whose only field is one UTF string.
     */
    public final void send(byte command, String text) { send(command, new Object[] {text}); }
    public final void requestData(byte step, byte version) { send(DATA, new Object[] {b(step), b(version)}); }
    public final void answerPrompt(byte answer, int userId, byte slot) { send(PROMPT_ANSWER, new Object[] {b(answer), i(userId), b(slot)}); }
    public final void submitCard(String cardType, String serial, String pin) { send(CARD, new Object[] {cardType, serial, pin}); }

    // lobby and board
    public final void requestRooms() { send(ROOM_LIST, noFields()); }
    public final void joinRoom(byte roomId) { send(BOARD_LIST, new Object[] {b(roomId)}); }
    /**
     * A null password is sent as an empty string, since writeUTF throws NullPointerException on
     * null.
     */
    public final void joinBoard(byte roomId, byte boardId, String password) { send(JOIN_BOARD, new Object[] {b(roomId), b(boardId), password == null ? "" : password}); }
    public final void leaveBoard() { send(LEAVE, noFields()); }
    public final void sendReady(boolean ready) { send(READY, new Object[] {new Boolean(ready)}); }
    public final void sendBet(int money) { send(BET, new Object[] {i(money)}); }
    public final void sendMap(byte mapId) { send(MAP, new Object[] {b(mapId)}); }
    public final void kick(int playerId) { send(KICK, new Object[] {i(playerId)}); }
    public final void startGame() { send(START, noFields()); }
    public final void changeTeam() { send(CHANGE_TEAM, noFields()); }
    /**
     * A count byte precedes the raw ids; a length of 128 or more wraps when narrowed to a byte.
     */
    public final void sendItems(byte[] selected) { send(BATTLE_ITEMS, new Object[] {b(selected.length), selected}); }
    public final void sendInvite(boolean list, int playerId) { send(INVITE, new Object[] {new Boolean(list), i(playerId)}); }

    // battle
    public final void sendMove(short x, short y) { send(MOVE, new Object[] {s(x), s(y)}); }
    public final void sendFellOut(short x, short y) { send(FELL_OUT, new Object[] {s(x), s(y)}); }
    /**
     * FIRE and LOCAL_FIRE share the same seven-field layout: byte, three shorts, three bytes.
     */
    public final void sendFire(byte gun, short x, short y, short angle, byte force, byte force2, byte multiplier) { send(FIRE, new Object[] {b(gun), s(x), s(y), s(angle), b(force), b(force2), b(multiplier)}); }
    public final void sendLocalFire(byte gun, short x, short y, short angle, byte force, byte force2, byte multiplier) { send(LOCAL_FIRE, new Object[] {b(gun), s(x), s(y), s(angle), b(force), b(force2), b(multiplier)}); }
    public final void sendUseItem(byte itemId) { send(USE_ITEM, new Object[] {b(itemId)}); }

    // chat and players
    public final void chatPrivate(int playerId, String text) { send(PRIVATE_CHAT, new Object[] {i(playerId), text}); }
    public final void chatBoard(String text) { send(BOARD_CHAT, new Object[] {text}); }
    public final void chatTeam(String text) { send(TEAM_CHAT, new Object[] {text}); }
    public final void requestFriends() { send(FRIENDS, noFields()); }
    public final void addFriend(int playerId) { send(ADD_FRIEND, new Object[] {i(playerId)}); }
    public final void deleteFriend(int playerId) { send(DELETE_FRIEND, new Object[] {i(playerId)}); }
    public final void searchPlayer(String name) { send(SEARCH, new Object[] {name}); }
    public final void requestPlayerInfo(int playerId) { send(PLAYER_INFO, new Object[] {i(playerId)}); }
    public final void requestRanking(byte type, byte page) { send(RANKING, new Object[] {b(type), b(page)}); }
    /**
     * A ranking page request always uses type 0.
     */
    public final void requestRankingPage(int page) { requestRanking((byte) 0, (byte) page); }

    // shops, equipment, characters
    public final void requestSpecialShop() { send(SPECIAL_SHOP, noFields()); }
    public final void requestItemShop() { send(ITEM_SHOP, noFields()); }
    public final void requestInventory() { send(INVENTORY, noFields()); }
    public final void buyItem(byte itemId, byte count, byte currency) { send(BUY_ITEM, new Object[] {b(itemId), b(count), b(currency)}); }
    public final void sendPurchase(byte index, byte currency) { send(BUY_CHARACTER, new Object[] {b(index), b(currency)}); }
    /**
     * A null name is replaced by an empty string, as in joinBoard.
     */
    public final void sendPartyRequest(byte action, String name, short index, byte currency) { send(BUY_EQUIP, new Object[] {b(action), name == null ? "" : name, s(index), b(currency)}); }
    public final void changeCharacter(byte gun) { send(CHANGE_CHARACTER, new Object[] {b(gun)}); }
    /**
     * added needs at least five entries; only the first five are sent, each as a short.
     */
    public final void sendAbilities(short[] added) { send(ABILITY, new Object[] {s(added[0]), s(added[1]), s(added[2]), s(added[3]), s(added[4])}); }
    public final void requestIcon(byte target, byte iconId) { send(ICON, new Object[] {b(target), b(iconId)}); }
    public final void sendItemToggle(byte on, int itemKey) { send(VIP, new Object[] {b(on), i(itemKey)}); }

    /**
     * Layout: a count byte, then four bytes per key; three keys make 1 + 12 bytes after the
     * command.
     */
    public final void sendEquip(int[] keys) {
        Object[] fields = new Object[keys.length + 1];
        fields[0] = b(keys.length);
        for (int k = 0; k < keys.length; k++) {
            fields[k + 1] = i(keys[k]);
        }
        send(EQUIP, fields);
    }

    /**
     * The loop runs on count, not on the array lengths, so keys and amounts each need at least
     * count entries; count 2 writes action, 2, key, amount, key, amount, 12 bytes in all.
     */
    public final void sendItems(byte action, byte count, int[] keys, byte[] amounts) {
        Object[] fields = new Object[2 + 2 * count];
        fields[0] = b(action);
        fields[1] = b(count);
        for (int k = 0; k < count; k++) {
            fields[2 + 2 * k] = i(keys[k]);
            fields[3 + 2 * k] = b(amounts[k]);
        }
        send(COMBINE, fields);
    }

    // clans, lucky draw, inbox, SMS
    public final void requestClanIcon(short clanId) { send(CLAN_ICON, new Object[] {s(clanId)}); }
    public final void requestClanList(byte page) { send(CLAN_LIST, new Object[] {b(page)}); }
    public final void requestClanInfo(short clanId) { send(CLAN_INFO, new Object[] {s(clanId)}); }
    public final void requestClanMembers(short clanId, byte page) { send(CLAN_MEMBERS, new Object[] {s(clanId), b(page)}); }
    /**
     * Same request as requestClanMembers, with the arguments taken in the other order.
     */
    public final void requestClanMembersPage(byte page, short clanId) { requestClanMembers(clanId, page); }
    public final void luckyDraw(byte currency) { send(LUCKY, new Object[] {b(currency)}); }
    /**
     * The first byte selects the inbox action: 0 with an empty id here, 2 with a message id in
     * readInbox.
     */
    public final void requestInbox() { send(INBOX, new Object[] {b(0), ""}); }
    public final void readInbox(String id) { send(INBOX, new Object[] {b(2), id}); }
    public final void requestSmsOffer() { send(SMS_OFFER, noFields()); }
}
