/*
 * Turns events from the connection and MessageHandler into what the player sees: modal dialogs
 * through GameCanvas.showDialog, a MessageBanner for notices and chat, message boxes for board
 * chat, and command lists in GameCanvas.menu. Player and inbox lists become SoftKeys holding
 * ListAction. A ListAction's run closes the menu and dialog, then sends a request through
 * NetworkClient, opens a follow-up menu or the chat text dialog, or reports an SMS result. The
 * singleton holds only the pause flag; the chat history and banner are static.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

// What MessageHandler and the connection tell the player: chat, notices, lists, prompts, pause and resume.
public final class ChatListener {
    private static ChatListener instance;
    /**
     * Created on first use and reused for every later notice and chat line.
     */
    private static MessageBanner banner;
    // msg 5 and 123, newest last: the chat list (main panel: Bạn bè > Tin nhắn)
    static final Vector chats = new Vector();
    /**
     * Set by onPause and consumed by onResume, so the resume dialog appears once per pause.
     */
    private boolean paused;

    public static ChatListener getInstance() {
        if (instance == null) {
            instance = new ChatListener();
        }
        return instance;
    }

    // JVM property "server" = "host:port"; null keeps TerrainMidlet's defaults
    public static String getServerAddress() {
        return System.getProperty("server");
    }

    public final void onPause() {
        paused = true;
    }

    public final void onResume() {
        if (paused) {
            paused = false;
            GameCanvas.showDialog("Trò chơi tạm dừng.", new ResumeGameAction(this));
        }
    }

    public final void onStop() {
        NetworkClient.getInstance().close();
    }

    // after login: back to where the player came from; before it the server just closed the link
    public final void onDisconnected() {
        NetworkClient net = NetworkClient.getInstance();
        GameCanvas.hideLoading();
        // loggedIn is cleared first, so any later disconnect callback takes the other branch.
        if (net.loggedIn) {
            net.loggedIn = false;
            new RefreshGameTask(this).run(); // back to the login screen, then say why
            GameCanvas.showDialog("Mất kết nối với máy chủ.");
        } else {
            GameCanvas.showDialog("Máy chủ đã đóng kết nối.");
        }
    }

    public final void onConnectFailed() {
        GameCanvas.hideLoading();
        GameCanvas.showDialog("Không thể kết nối tới máy chủ.");
    }

    // GameCanvas.onLoginDone already shows the main panel; it may now show what needs the downloaded data
    public final void onDataLoaded() {
        if (GameCanvas.mainPanel != null) {
            GameCanvas.mainPanel.refresh();
        }
    }

    private static void banner(String text) {
        if (banner == null) {
            banner = new MessageBanner();
        }
        banner.addMessage(text);
        banner.show();
    }

    public final void addChat(ChatMessage chat) {
        // Stored for the chat list and also shown right away in the banner.
        chats.addElement(chat);
        banner(chat.sender + ": " + chat.text);
    }

    // the chat list, newest first; choosing a private line answers its sender
    static void showChats() {
        Vector keys = new Vector();
        // Built newest first. Lines whose senderId is 0 or below get no action, so choosing them
        // does nothing.
        for (int i = chats.size() - 1; i >= 0; i--) {
            ChatMessage c = (ChatMessage) chats.elementAt(i);
            keys.addElement(new SoftKey(c.sender + ": " + c.text, c.senderId > 0 ? new ListAction(ListAction.CHAT, c.senderId, c.sender) : null));
        }
        open(keys, "Chưa có tin nhắn.");
    }

    public final void showNotice(String text) {
        banner(text);
    }

    // board chat: a bubble over the sender's actor in battle, else mid-screen with the sender's name
    public final void showMessage(String text, int senderId) {
        int x = GameCanvas.screenWidth / 2;
        int y = GameCanvas.screenHeight / 3;
        String name = "";
        Vector players = GameCanvas.roomScreen != null ? GameCanvas.roomScreen.players : new Vector();
        // Every player is checked, so if ids repeat, the last match wins. The player's list index
        // is used as its actor index.
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerData) players.elementAt(i)).id != senderId) {
                continue;
            }
            GameActor actor = i < ActorManager.actors.length ? ActorManager.actors[i] : null;
            // In battle, the box sits 30 px above the sender's actor in screen coordinates.
            // Otherwise it uses the default spot (horizontal centre, one third down) with the
            // sender's name as a prefix.
            if (GameCanvas.currentScreen == GameCanvas.gameScreen && actor != null) {
                x = actor.posX - Camera.x;
                y = actor.posY - Camera.y - 30;
            } else {
                name = ((PlayerData) players.elementAt(i)).name + ": ";
            }
        }
        new MessageBox().show(80, x, y, name + text);
    }

    public final void showServerMessage(String text) {
        GameCanvas.hideLoading();
        GameCanvas.showDialog(text);
    }

    public final void showInfo(String text) {
        showServerMessage(text);
    }

    public final void showError(String text) {
        showServerMessage(text);
    }

    public final void showDialog(String title, String text) {
        showServerMessage(title + "\n" + text);
    }

    public final void showAnnouncement(String title, String body, byte type) {
        // Type 0 is modal; any other type only goes to the banner.
        if (type == 0) {
            showDialog(title, body);
        } else {
            banner(title + ": " + body);
        }
    }

    public final void showInboxMessage(String title, String content) {
        showDialog(title, content);
    }

    public final void onAddFriendResult(byte result) {
        showServerMessage(result == 0 ? "Đã thêm bạn." : "Không thể thêm bạn.");
    }

    public final void onDeleteFriendResult(byte result) {
        showServerMessage(result == 0 ? "Đã xóa bạn." : "Không thể xóa bạn.");
    }

    public final void onKick(int playerId) {
        GameCanvas.roomScreen.onKick(playerId);
    }

    public final void setReady(int playerId, boolean ready) {
        GameCanvas.roomScreen.setReady(playerId, ready);
    }

    public final void updatePlayerStatus(int playerId, byte status) {
        PlayerData p = GameCanvas.roomScreen.find(playerId);
        if (p != null) {
            // Any non-zero status counts as ready.
            p.ready = status != 0;
            GameCanvas.roomScreen.updateReady();
        }
    }

    // msg 115: the icon goes to the clan's entries of the clan list and clan info screens
    public static void setClanIcon(short clanId, Image icon) {
        setIcon(GameCanvas.clanListScreen, clanId, icon);
        setIcon(GameCanvas.clanInfoScreen, clanId, icon);
    }

    private static void setIcon(ItemListScreen screen, short clanId, Image icon) {
        // Does nothing if the screen or its list is missing; otherwise every item whose code
        // matches the clan gets the icon.
        if (screen == null || screen.items == null) {
            return;
        }
        for (int i = 0; i < screen.items.size(); i++) {
            ItemInfo info = (ItemInfo) screen.items.elementAt(i);
            if (info.code == clanId) {
                info.icon = icon;
            }
        }
    }

    // commands as a popup menu, or the text when there are none
    private static void open(Vector keys, String empty) {
        GameCanvas.hideLoading();
        // An empty list shows the text as a dialog instead of opening an empty menu.
        if (keys.size() == 0) {
            GameCanvas.showDialog(empty);
        } else {
            GameCanvas.menu.open(keys, 0);
        }
    }

    // one command per player: picking one runs a ListAction of that kind (a friend: level, character, online state)
    private static Vector list(Vector players, int kind) {
        Vector keys = new Vector();
        for (int i = 0; i < players.size(); i++) {
            PlayerData p = (PlayerData) players.elementAt(i);
            // PLAYER labels are just the name; other kinds add the level, and FRIEND labels also
            // add a character name from names[gun % 10] (gun 13 uses names[3]) and the online
            // state taken from ready.
            String label = kind == ListAction.PLAYER ? p.name : p.name + " (Lv " + p.level + ")";
            if (kind == ListAction.FRIEND) {
                label += " " + GameCanvas.characterScreen.names[p.gun % 10] + (p.ready ? ", online" : ", offline");
            }
            keys.addElement(new SoftKey(label, new ListAction(kind, p.id, p.name)));
        }
        return keys;
    }

    public final void showFriends(Vector players) {
        Vector keys = list(players, ListAction.FRIEND);
        // This extra entry means the friend list is never empty, so the null empty text is never
        // shown.
        keys.addElement(new SoftKey("Tin nhắn", new Unit(4)));
        open(keys, null);
    }

    public final void showNameList(Vector players) {
        open(list(players, ListAction.PLAYER), Strings.notFound());
    }

    // a ranking page (msg 30); the next and previous pages are asked as ResultAction sends them (Team.teamId = page)
    public final void showPlayerList(int page, Vector players) {
        Vector keys = list(players, ListAction.INFO);
        // Runs with step 1, then -1. A next-page key is added when this page has players, and a
        // previous-page key when page > 0: page 0 with five players gets only a next key, asking
        // for page 1.
        for (int step = 1; step >= -1; step -= 2) {
            if (step > 0 ? players.size() > 0 : page > 0) {
                Team team = new Team();
                team.teamId = page + step;
                keys.addElement(new SoftKey(step > 0 ? "Trang sau" : "Trang trước", new ResultAction(team)));
            }
        }
        open(keys, "Không có ai.");
    }

    public final void showClanMembers(byte page, Vector members) {
        open(list(members, ListAction.INFO), "Không có thành viên.");
    }

    public static void showInviteList(Vector players) {
        open(list(players, ListAction.INVITE), "Không có ai để mời.");
    }

    // the room's chat commands: to = 0 the board, -1 the team
    static SoftKey chatKey(String label, int to) {
        return new SoftKey(label, new ListAction(ListAction.CHAT, to, null));
    }

    public final void showInbox(Vector entries) {
        GameCanvas.hideLoading();
        if (entries.size() == 0) {
            GameCanvas.showDialog("Không có tin nhắn.");
            return;
        }
        Vector keys = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            InboxItem e = (InboxItem) entries.elementAt(i);
            // The inbox entry's id travels as the ListAction's text, which READ passes to
            // readInbox.
            keys.addElement(new SoftKey(e.content, new ListAction(ListAction.READ, 0, e.id)));
        }
        GameCanvas.menu.open(keys, 0);
    }

    // sms: "number text"
    public final void showSmsOffer(String content, boolean enabled, String sms) {
        GameCanvas.hideLoading();
        if (!enabled) {
            GameCanvas.showDialog(content);
            return;
        }
        // Splits at the first space. "5555 AB CD" gives number "5555" and text "AB CD"; with no
        // space, the whole string is the number and the text is empty.
        int space = sms.indexOf(' ');
        String number = space < 0 ? sms : sms.substring(0, space);
        String text = space < 0 ? "" : sms.substring(space + 1);
        // Yes sends the SMS through SendDataCommand; no runs a CLOSE action.
        GameCanvas.showDialog(content, new SendDataCommand(MessageHandler.getInstance(), text, number), new ListAction(ListAction.CLOSE, 0, null));
    }

    static void sendSms(String text, String number) {
        TerrainMidlet.sendSms(text, "sms://" + number, new ListAction(ListAction.SMS_SENT, 0, null), new ListAction(ListAction.SMS_FAILED, 0, null));
    }

    /**
     * kind selects the behaviour. id is a player id (or 0 for the board and -1 for the team when
     * chatting), and text carries a player name or an inbox id.
     */
    static final class ListAction implements Action {
        static final int INFO = 0, ADD_FRIEND = 1, INVITE = 2, READ = 3, DELETE_FRIEND = 4, FRIEND = 5, CLOSE = 6,
                SMS_SENT = 7, SMS_FAILED = 8, CHAT = 9, SEND = 10, PLAYER = 11;
        private final int kind;
        private final int id;
        private final String text;

        ListAction(int kind, int id, String text) {
            this.kind = kind;
            this.id = id;
            this.text = text;
        }

        public final void run() {
            NetworkClient net = NetworkClient.getInstance();
            // The menu and dialog close first, so the kinds that open a new menu or dialog replace
            // them cleanly.
            GameCanvas.closeMenu();
            switch (kind) {
            case INFO:
                net.requestPlayerInfo(id);
                break;
            case ADD_FRIEND:
                net.addFriend(id);
                break;
            case INVITE:
                net.sendInvite(false, id);
                GameCanvas.showDialog("Đã gửi lời mời tới " + text + ".");
                break;
            case READ:
                net.readInbox(text);
                break;
            case DELETE_FRIEND:
                net.deleteFriend(id);
                break;
            case FRIEND:
            // A submenu of chat, info, and then delete for friends or add for anyone else, all
            // keeping the same id and name.
            case PLAYER: {
                Vector keys = new Vector();
                keys.addElement(new SoftKey("Chat", new ListAction(CHAT, id, text)));
                keys.addElement(new SoftKey("Thông tin", new ListAction(INFO, id, text)));
                keys.addElement(kind == FRIEND ? new SoftKey("Xóa bạn", new ListAction(DELETE_FRIEND, id, text))
                        : new SoftKey("Kết bạn", new ListAction(ADD_FRIEND, id, text)));
                GameCanvas.menu.open(keys, 0);
                break;
            }
            // the game's text dialog for a chat line: id > 0 to that player, 0 to the board, -1 to the team
            case CHAT:
                GameCanvas.mainDialog.setup(id > 0 ? "Chat với " + text + ":" : id == 0 ? "Chat với cả bàn:" : "Chat với đội:",
                        new ListAction(SEND, id, null), new ListAction(CLOSE, 0, null), 0);
                GameCanvas.activeDialog = GameCanvas.mainDialog;
                break;
            case SEND: {
                // The text dialog is already closed by closeMenu above, so it is read here only
                // for its text; an empty line sends nothing.
                String line = GameCanvas.mainDialog.panel.getText();
                if (line.length() == 0) {
                    break;
                } else if (id > 0) {
                    net.chatPrivate(id, line);
                } else if (id == 0) {
                    net.chatBoard(line);
                } else {
                    net.chatTeam(line);
                }
                break;
            }
            case SMS_SENT:
                GameCanvas.showDialog("Đã gửi tin nhắn.");
                break;
            case SMS_FAILED:
                GameCanvas.showDialog("Gửi tin nhắn không thành công.");
                break;
            // CLOSE and any unknown kind do nothing beyond the closeMenu call above.
            default:
                break;
            }
        }
    }
}
