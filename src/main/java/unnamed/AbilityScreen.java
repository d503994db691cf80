/*
 * Lets the player spread free ability points over the five abilities and send them in one request.
 * The up and down keys (keyPressed[2] and [8]) move a selection that wraps around. The middle soft
 * key adds a point to the selected ability while any points remain. The left key sends the whole
 * added array and sets GameInfo.showAbilityAfterUpdate. Pending points live only in added, which
 * is reset on every onShow, and freePoints recomputes the remainder from the player's total each
 * time it is needed.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.lcdui.Graphics;

// level, free points and the five abilities; points are added here and sent together
public final class AbilityScreen extends UiPanel implements PanelCommand.Target {
    private static final String[] NAMES = {"Sinh l\u1ef1c", "S\u1ee9c m\u1ea1nh", "Ph\u00f2ng th\u1ee7", "May m\u1eafn", "\u0110\u1ed3ng \u0111\u1ed9i"};
    /**
     * Points added but not yet sent, one per ability in the order of NAMES; the player's real
     * abilities change only after the server answers.
     */
    private short[] added = new short[5];
    private int selected;

    public AbilityScreen() {
        softKeyMiddle = new SoftKey("C\u1ed9ng", new PanelCommand(this, 0));
        softKeyLeft = new SoftKey("L\u01b0u", new PanelCommand(this, 1));
        softKeyRight = new SoftKey(Strings.backLabel(), new PanelCommand(this, 2));
    }

    public void onShow(UiPanel previous) {
        // When the screen is shown over itself, the saved back target is restored, so going back
        // does not return to this same screen.
        UiPanel back = this.previous;
        super.onShow(previous);
        if (previous == this) {
            this.previous = back;
        }
        added = new short[5];
    }

    /**
     * Remaining points are the player's total minus everything pending; e.g. 5 points with added
     * {2,0,1,0,0} leaves 2.
     */
    private int freePoints() {
        int free = TerrainMidlet.player.points;
        for (int i = 0; i < 5; i++) {
            free -= added[i];
        }
        return free;
    }

    public void command(int id) {
        if (id == 0) {
            if (freePoints() > 0) {
                added[selected]++;
            }
        } else if (id == 1) {
            // Sends only when at least one point was added, which is when the remainder is below
            // the total.
            if (freePoints() < TerrainMidlet.player.points) {
                GameInfo.showAbilityAfterUpdate = true;
                GameCanvas.showLoading(Strings.pleaseWait());
                NetworkClient.getInstance().sendAbilities(added);
            }
        } else {
            close();
        }
    }

    public void update() {
        super.update();
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.keyPressed[2] = false;
            // Adding 4 modulo 5 steps back by one with wrap-around: from 0 it goes to 4.
            selected = (selected + 4) % 5;
        }
        if (GameCanvas.keyPressed[8]) {
            GameCanvas.keyPressed[8] = false;
            selected = (selected + 1) % 5;
        }
    }

    public void paint(Graphics g) {
        PlayerData p = TerrainMidlet.player;
        UiPanel.drawBackground(g);
        int cx = GameCanvas.screenWidth / 2;
        TextFonts.titleFont.drawString(g, "Level: " + p.level + "+" + p.levelPercent + "%", cx, 5, 3);
        TextFonts.nameFont.drawString(g, "\u0110i\u1ec3m: " + freePoints(), cx, 25, 3);
        for (int i = 0; i < 5; i++) {
            int y = 45 + i * 22;
            if (i == selected) {
                g.setColor(16765440);
                g.fillRect(10, y - 2, GameCanvas.screenWidth - 20, 20);
            }
            // An ability of 12 with 3 pending points shows "12 (+3)"; with none pending it shows
            // just "12".
            String value = p.abilities[i] + (added[i] > 0 ? " (+" + added[i] + ")" : "");
            TextFonts.nameFont.drawString(g, NAMES[i], 16, y, 0);
            TextFonts.nameFont.drawString(g, value, GameCanvas.screenWidth - 16, y, 1);
        }
        super.paint(g);
    }
}
