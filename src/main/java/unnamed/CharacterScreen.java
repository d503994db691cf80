/*
 * Lists ten characters with their owned or price state and lets the player switch to an owned
 * character or buy one. Names are read from infoData when the screen is built, with numbered
 * defaults for any that are missing. The owned flags and prices are static arrays filled
 * elsewhere. Up and down move a selection that wraps around, and refresh swaps the soft keys: a
 * select key for an owned character, or a buy key that opens a menu with one entry per positive
 * price. onShow and onCharacterChanged reset the selection to the player's current gun.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the character (gun) shop: pick an owned character or buy one with xu / lượng
public final class CharacterScreen extends UiPanel implements PanelCommand.Target {
    /**
     * Nonzero means the character at that index is owned; the price arrays use the same indexing.
     */
    public static byte[] owned = new byte[10];
    public static int[] priceMoney = new int[10];
    public static int[] priceGold = new int[10];
    // the first characters are free: purchase index = selectedIndex - indexOffset
    public static int indexOffset = 3;
    public static int selectedIndex;
    public static byte[] spriteData;
    // writeUTF names, one per character (msg 64)
    public static byte[] infoData;
    String[] names = new String[10];

    public CharacterScreen() {
        // Reading stops after ten names or when the data runs out. Any exception, including one
        // from a null infoData, leaves the remaining names null, and those get the defaults below.
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(infoData));
            for (int i = 0; i < 10 && in.available() > 0; i++) {
                names[i] = in.readUTF();
            }
        } catch (Exception e) {
        }
        for (int i = 0; i < 10; i++) {
            if (names[i] == null) {
                names[i] = "Nh\u00e2n v\u1eadt " + (i + 1);
            }
        }
        softKeyRight = new SoftKey(Strings.backLabel(), new ListCloseHandler(this));
    }

    public void onShow(UiPanel previous) {
        // When the screen is shown over itself, the saved back target is restored, as in the
        // ability screen.
        UiPanel back = this.previous;
        super.onShow(previous);
        if (previous == this) {
            this.previous = back;
        }
        selectedIndex = TerrainMidlet.player.gun;
        refresh();
    }

    public void refresh() {
        // refresh must follow every change of selectedIndex so that the soft keys match the
        // ownership of the selected character.
        if (owned[selectedIndex] != 0) {
            softKeyMiddle = new SoftKey(Strings.selectLabel(), new PanelCommand(this, 0));
            softKeyLeft = null;
        } else {
            softKeyMiddle = null;
            softKeyLeft = new SoftKey("Mua", new PanelCommand(this, 1));
        }
    }

    public void onCharacterChanged() {
        selectedIndex = TerrainMidlet.player.gun;
        refresh();
    }

    public void command(int id) {
        if (id == 0) {
            GameCanvas.showLoading(Strings.pleaseWait());
            // A loading screen covers the wait for the server's answer to the character change.
            NetworkClient.getInstance().changeCharacter((byte) selectedIndex);
        } else {
            Vector keys = new Vector();
            // Only positive prices get a menu entry; if both prices are zero, no menu opens.
            if (priceMoney[selectedIndex] > 0) {
                keys.addElement(new SoftKey(priceMoney[selectedIndex] + Strings.coinUnit(), new PurchaseRequest(this)));
            }
            if (priceGold[selectedIndex] > 0) {
                keys.addElement(new SoftKey(priceGold[selectedIndex] + Strings.goldUnit(), new SecondaryPurchaseRequest(this)));
            }
            if (keys.size() > 0) {
                GameCanvas.menu.open(keys, 0);
            }
        }
    }

    public void update() {
        super.update();
        // Up takes priority when both keys are pressed, and both flags are cleared either way so
        // that one press moves the selection once.
        int step = GameCanvas.keyPressed[2] ? -1 : GameCanvas.keyPressed[8] ? 1 : 0;
        GameCanvas.keyPressed[2] = false;
        GameCanvas.keyPressed[8] = false;
        if (step != 0) {
            // Adding 10 keeps the value non-negative before the modulo: from 0 with step -1 it
            // gives 9.
            selectedIndex = (selectedIndex + step + 10) % 10;
            refresh();
        }
    }

    public void paint(Graphics g) {
        UiPanel.drawBackground(g);
        TextFonts.titleFont.drawString(g, "NH\u00c2N V\u1eacT", GameCanvas.screenWidth / 2, 3, 3);
        // Ten rows share the height left after the soft-key bar and the title; e.g. a height of
        // 240 with barHeight 25 gives (240 - 25 - 25) / 10 = 19.
        int rowH = (GameCanvas.screenHeight - UiPanel.barHeight - 25) / 10;
        for (int i = 0; i < 10; i++) {
            int y = 22 + i * rowH;
            if (i == selectedIndex) {
                g.setColor(16765440);
                g.fillRect(0, y, GameCanvas.screenWidth, rowH);
            }
            String state;
            if (owned[i] != 0) {
                state = i == TerrainMidlet.player.gun ? "\u0110ang d\u00f9ng" : "\u0110\u00e3 c\u00f3";
            } else {
                // An unowned character shows both prices, even when one of them is zero.
                state = priceMoney[i] + Strings.coinUnit() + " - " + priceGold[i] + Strings.goldUnit();
            }
            TextFonts.nameFont.drawString(g, names[i], 6, y, 0);
            TextFonts.smallFont.drawString(g, state, GameCanvas.screenWidth - 6, y, 1);
        }
        super.paint(g);
    }
}
