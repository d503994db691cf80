package unnamed;

import selnoVo.GameCanvas;

// A question of the server: yes / no, or "skip the next one".
public final class Dialog {
    public Prompt prompt;

    Dialog(Prompt prompt) {
        this.prompt = prompt;
    }

    final void show(String question) {
        GameCanvas.showDialog(question, new ConfirmActionHandler(this), new CancelActionHandler(this));
        // Set after showDialog, so this is the left key the new dialog keeps.
        GameCanvas.dialogScreen.softKeyLeft = new SoftKey("Bỏ qua lần sau", new EnableAndRefresh(this));
    }
}
