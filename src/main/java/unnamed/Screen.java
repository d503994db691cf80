/*
 * Main menu shown after login. The up and down keys and taps move a highlighted entry, and fire
 * runs this object through the middle soft key. run() maps the selected index to a screen, a menu
 * or a server request, most of them showing a loading notice first. The equipment and chest
 * entries need inventory data: while equipScreen is still null, the index is parked in waiting and
 * tick() runs it again once equipScreen exists and this screen is current.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

// The main panel after login (GameCanvas.mainPanel): a list of the game's places; fire opens the selected one.
public final class Screen extends UiPanel implements Action {
    /**
     * run() switches on these indexes, so the order matters; the last entry, index 14, falls into
     * the default branch and logs out.
     */
    static final String[] ENTRIES = {"Chơi ngay", "Trang bị", "Rương đồ", "Nhân vật", "Shop đặc biệt",
            "Shop trang bị", "Đội", "Bạn bè", "Xếp hạng", "Quay số may mắn", "Nạp tiền", "Hộp thư", "Liên kết",
            "Điểm kỹ năng", "Đăng xuất"};
    int selected;
    private int scroll;
    /**
     * The value -1 means no entry is waiting for inventory data.
     */
    private int waiting = -1;

    public Screen() {
        softKeyMiddle = new SoftKey(Strings.selectLabel(), this);
    }

    public final void run() {
        NetworkClient net = NetworkClient.getInstance();
        switch (selected) {
        case 0:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestRooms();
            break;
        case 1:
            if (GameCanvas.equipScreen == null) {
                waitForData();
            } else {
                GameCanvas.equipScreen.openScreen();
                GameCanvas.equipScreen.onShow(this);
            }
            break;
        case 2:
            // The chest entry also uses equipScreen as the sign that the data has arrived, then
            // opens the inventory screen.
            if (GameCanvas.equipScreen == null) {
                waitForData();
            } else {
                GameCanvas.inventoryScreen.onShow(this);
            }
            break;
        case 3:
            GameCanvas.characterScreen.onShow(this);
            break;
        case 4:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestSpecialShop();
            break;
        case 5:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestItemShop();
            break;
        case 6:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestClanList((byte) 0);
            break;
        case 7:
            new Unit(0).run();
            break;
        case 8:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestRanking((byte) 0, (byte) 0);
            break;
        case 9:
            GameCanvas.luckyDraw.open();
            break;
        case 10:
            Vector v = new Vector();
            v.addElement(new SoftKey("Thẻ Viettel", new TopUpAction("VT")));
            v.addElement(new SoftKey("Thẻ Mobifone", new TopUpAction("MB")));
            v.addElement(new SoftKey("Thẻ Vinaphone", new TopUpAction("VN")));
            v.addElement(new SoftKey("Nạp qua SMS", new TopUpAction(null)));
            v.addElement(new SoftKey("Nạp qua web", new TopUpAction("http://localhost/nap")));
            GameCanvas.menu.open(v, 0);
            break;
        case 11:
            GameCanvas.showLoading(Strings.pleaseWait());
            net.requestInbox();
            break;
        case 12:
            new LinkMenu().run();
            break;
        case 13: // all 0: just ask; msg 99 opens AbilityScreen
            GameInfo.showAbilityAfterUpdate = true;
            GameCanvas.showLoading(Strings.pleaseWait());
            net.sendAbilities(new short[5]);
            break;
        default:
            // Closes the connection and clears the account name, then shows the login screen.
            net.close();
            Config.accountName = null;
            GameCanvas.loginScreen.show();
        }
    }

    // the equipment and the chest come with msg 101; the entry opens when it has arrived
    private void waitForData() {
        waiting = selected;
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().requestInventory();
    }

    public final void update() {
        int n = ENTRIES.length;
        // Keys 2 and 8 move up and down with wrap-around, so pressing up from 0 gives 14. Both
        // flags are cleared so that one press moves one row.
        if (GameCanvas.keyPressed[2]) {
            selected = (selected + n - 1) % n;
        }
        if (GameCanvas.keyPressed[8]) {
            selected = (selected + 1) % n;
        }
        GameCanvas.keyPressed[2] = GameCanvas.keyPressed[8] = false;
        int row = rowHeight();
        if (GameCanvas.pointerReleased && GameCanvas.pointerY > 30 && GameCanvas.pointerY < GameCanvas.screenHeight - barHeight) {
            // A tap maps its y offset plus scroll to a row. A tap on the already selected row sets
            // key 5, so a second tap acts like pressing that key.
            int i = (GameCanvas.pointerY - 30 + scroll) / row;
            if (i >= 0 && i < n) {
                if (i == selected) {
                    GameCanvas.keyPressed[5] = true;
                }
                selected = i;
            }
        }
        // Scroll follows the selection. Example with row 20, 5 visible rows and selected 7 at
        // scroll 0: 160 > 100, so scroll becomes (8 - 5) * 20 = 60, which shows rows 3-7.
        int visible = (GameCanvas.screenHeight - 30 - barHeight) / row;
        if (selected * row < scroll) {
            scroll = selected * row;
        } else if ((selected + 1) * row > scroll + visible * row) {
            scroll = (selected + 1 - visible) * row;
        }
        super.update();
    }

    private static int rowHeight() {
        return TextFonts.font.getHeight() + 6;
    }

    public final void paint(Graphics g) {
        drawBackground(g);
        Effects.paint(g);
        PlayerData p = TerrainMidlet.player;
        // The header shows the player's money and gold, or stays blank before player data exists.
        TextFonts.titleFont.drawString(g, p == null ? "" : Formatter.formatNumber(p.money) + Strings.coinUnit() + " - "
                + p.gold + Strings.goldUnit(), GameCanvas.centerX, 4, 2);
        int row = rowHeight();
        // Drawing is clipped to the list area between the 30-pixel header and the bottom bar.
        g.setClip(0, 30, GameCanvas.screenWidth, GameCanvas.screenHeight - 30 - barHeight);
        for (int i = 0; i < ENTRIES.length; i++) {
            int y = 30 + i * row - scroll;
            if (i == selected) {
                g.setColor(0xE08020);
                g.fillRoundRect(16, y, GameCanvas.screenWidth - 32, row - 2, 6, 6);
            }
            TextFonts.title.drawString(g, ENTRIES[i], GameCanvas.centerX, y + 2, 2);
        }
        super.paint(g);
    }

    public final void tick() {
        Effects.update();
        // waiting is cleared before run(); with equipScreen now set, run() does not park the entry
        // again.
        if (waiting >= 0 && GameCanvas.equipScreen != null && GameCanvas.currentScreen == this) {
            GameCanvas.hideLoading();
            selected = waiting;
            waiting = -1;
            run();
        }
    }
}
