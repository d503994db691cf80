/*
 * Builds the login screen's option menu afresh on each run(), reading the name field at that
 * moment for the forgotten-password action. The entry to be asked again appears only while the
 * Prompt singleton's suppressNext flag is set.
 */
package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

// The options of the login screen (its left soft key).
public final class Stage implements Action {
    public MainMenu content;

    Stage(MainMenu content) {
        this.content = content;
    }

    public final void run() {
        Vector v = new Vector();
        v.addElement(new SoftKey("Đăng ký", new ExitGameAction(content)));
        v.addElement(new SoftKey("Quên mật khẩu", new SendLogAction(content, content.nameField.getText())));
        v.addElement(new SoftKey("Hướng dẫn", new ShowHelpAction(content)));
        v.addElement(new SoftKey("Xóa dữ liệu", new ShowDialogHandler(this)));
        v.addElement(new SoftKey("Xóa mật khẩu", new ClearAction(content.passwordField)));
        if (Prompt.getInstance().suppressNext) {
            v.addElement(new SoftKey("Hỏi lại lần sau", new ClearFlagAndRefresh(new Dialog(Prompt.getInstance()))));
        }
        // Exit is always the last entry.
        v.addElement(new SoftKey("Thoát", new Action() {
            public void run() {
                TerrainMidlet.exit();
            }
        }));
        GameCanvas.menu.open(v, 0);
    }
}
