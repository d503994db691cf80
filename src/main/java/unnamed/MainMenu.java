/*
 * Runs the login and register screen: two tabs over two or three text fields. keyPressed routes
 * keys: up and down cycle focus, left and right switch tab, fire and enter only set submitPending.
 * update turns a pending submit or the OK press into run, and handles taps on fields and on the
 * tab strip. run checks that name and password are filled, then either connects and sends the
 * login, or on the register tab hands off to CheckVersionAction. submit connects and sends the
 * registration.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

// The login screen: tab 0 logs in (name, password), tab 1 registers (name, password, the password again).
public final class MainMenu extends UiPanel implements Action {
    public int tabIndex;
    public MenuTab firstTab;
    public MenuTab secondTab;
    public Panel nameField = new Panel();
    public Panel passwordField = new Panel();
    public Panel confirmField = new Panel();
    private int focus;
    private boolean submitPending;

    public MainMenu() {
        // The three fields share one layout: name in mode 0, both passwords in hidden mode 2, all
        // at x 20 and stacked with room for each field's title line above it.
        Panel[] fields = {nameField, passwordField, confirmField};
        String[] titles = {"Tên đăng nhập", "Mật khẩu", "Nhập lại mật khẩu"};
        for (int i = 0; i < 3; i++) {
            fields[i].setTitle(titles[i]);
            fields[i].setMode(i == 0 ? 0 : 2);
            fields[i].x = 20;
            fields[i].width = GameCanvas.screenWidth - 40;
            fields[i].height = TextFonts.bubble.getHeight() + 6;
            // With field height h and font height f, the fields sit at y 50, 50 + (h + f + 8) and
            // 50 + 2(h + f + 8).
            fields[i].y = 50 + i * (fields[i].height + TextFonts.font.getHeight() + 8);
            fields[i].visible = true;
        }
        firstTab = new MenuTab(this, 0, "Đăng nhập");
        secondTab = new MenuTab(this, 1, "Đăng ký");
        firstTab.rightKey = new SoftKey("Đăng ký", new CloseMenuAction(this));
        secondTab.rightKey = new SoftKey(Strings.backLabel(), firstTab);
        softKeyLeft = new SoftKey("Menu", new Stage(this));
        softKeyMiddle = new SoftKey("OK", this);
        // Opening the first tab sets tabIndex 0, marks it active and installs its right soft key
        // before the first paint.
        firstTab.run();
        setFocus(0);
    }

    private int fieldCount() {
        // The confirm field belongs only to the register tab.
        return tabIndex == 0 ? 2 : 3;
    }

    private Panel field(int i) {
        return i == 0 ? nameField : i == 1 ? passwordField : confirmField;
    }

    /**
     * All three flags are set, the hidden confirm field too, so only one field accepts typing;
     * Panel.keyPressed ignores unfocused fields.
     */
    private void setFocus(int f) {
        focus = f;
        for (int i = 0; i < 3; i++) {
            field(i).focused = i == f;
        }
    }

    // OK: log in on the first tab; on the second the passwords are compared first
    public final void run() {
        if (nameField.getText().length() == 0 || passwordField.getText().length() == 0) {
            GameCanvas.showDialog("Hãy nhập tên đăng nhập và mật khẩu.");
            return;
        }
        if (tabIndex == 1) {
            new CheckVersionAction(this).run();
            return;
        }
        connect();
        NetworkClient.getInstance().login(nameField.getText(), passwordField.getText());
    }

    public final void submit() {
        connect();
        NetworkClient.getInstance().register(nameField.getText(), passwordField.getText());
    }

    public static void connect() {
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().connect();
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // Up adds count - 1, the same as -1 modulo count: on the login tab, up from focus 0
            // gives (0 + 1) % 2 = 1, the last field.
            setFocus((focus + (keyCode == -1 ? fieldCount() - 1 : 1)) % fieldCount());
        } else if (keyCode == -3 || keyCode == -4) {
            (keyCode == -3 ? firstTab : secondTab).run();
            // Focus goes back to the name field after any tab switch.
            setFocus(0);
        } else if (keyCode == -5 || keyCode == 10) {
            // The submit is only flagged here; update performs it on its next pass.
            submitPending = true;
        } else {
            field(focus).keyPressed(keyCode);
        }
    }

    public final void update() {
        if (GameCanvas.keyPressed[5]) { // fire, or a tap on the bar's middle (OK)
            GameCanvas.keyPressed[5] = false;
            submitPending = true;
        }
        if (submitPending) {
            submitPending = false;
            run();
        }
        // A tap inside a field focuses it; a tap in the top 30 pixels picks the left or right tab
        // by which half of the screen it falls in.
        if (GameCanvas.pointerReleased) {
            for (int i = 0; i < fieldCount(); i++) {
                Panel p = field(i);
                if (GameCanvas.isPointerIn(p.x, p.y, p.width, p.height)) {
                    setFocus(i);
                }
            }
            int tabWidth = GameCanvas.screenWidth / 2;
            if (GameCanvas.pointerY < 30) {
                (GameCanvas.pointerX < tabWidth ? firstTab : secondTab).run();
                setFocus(0);
            }
        }
        // Going from the register tab back to login can leave focus at 2, past the two login
        // fields, so it is reset.
        if (focus >= fieldCount()) {
            setFocus(0);
        }
    }

    public final void paint(Graphics g) {
        drawBackground(g);
        int w = GameCanvas.screenWidth / 2;
        MenuTab[] tabs = {firstTab, secondTab};
        for (int i = 0; i < 2; i++) {
            // The active tab is painted in the lighter blue.
            g.setColor(tabs[i].active ? 0x2E5C9E : 0x1E3C6E);
            g.fillRect(i * w, 0, w, 26);
            TextFonts.title.drawString(g, tabs[i].title, i * w + w / 2, 6, 2);
        }
        for (int i = 0; i < fieldCount(); i++) {
            field(i).paint(g);
        }
        super.paint(g);
    }
}
