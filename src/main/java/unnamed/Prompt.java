package unnamed;

import selnoVo.GameCanvas;

// The owner of a yes/no question of the server (not the connection): the answer goes back with
// respond(); suppressNext skips the next question, pending marks one that waits for an answer.
public final class Prompt {
    private static Prompt instance;
    public boolean suppressNext;
    public boolean pending;
    public Stage stage = new Stage(GameCanvas.loginScreen);

    public static Prompt getInstance() {
        if (instance == null) {
            instance = new Prompt();
        }
        return instance;
    }

    public final void ask(String question) {
        // The flag is read before ToggleFlagHandler runs, so this question is skipped by the value
        // it had on arrival.
        boolean skip = suppressNext;
        new ToggleFlagHandler(this).run();
        if (!skip) {
            new Dialog(this).show(question);
        }
    }

    public final void respond(byte answer, int userId, byte slot) {
        // The wait ends before the answer is sent, whatever the answer is.
        pending = false;
        GameCanvas.closeMenu();
        NetworkClient.getInstance().answerPrompt(answer, userId, slot);
    }
}
