/*
 * First step of entering a card. It reads the main dialog's text field into results[0], then
 * reuses the same dialog for the second field and chains to CardSubmitStep. An empty field shows a
 * prompt, and closing that prompt goes back to the main dialog. results is shared with
 * CardSubmitStep, which fills results[1].
 */
package unnamed;

import selnoVo.GameCanvas;

final class CardPurchaseStep implements Action {

    private final String[] results;
    private final String[] labels;
    private final String cardId;

    CardPurchaseStep(TopUpAction topUp, String[] results, String[] labels, String cardId) {
        this.results = results;
        this.labels = labels;
        this.cardId = cardId;
    }

    public final void run() {
        // Only an exact empty string counts as missing; blank spaces pass.
        if (GameCanvas.mainDialog.panel.getText().equals("")) {
            GameCanvas.showDialog(Strings.promptCardId(), new SetMainScene(this));
            return;
        }
        results[0] = GameCanvas.mainDialog.panel.getText();
        // Reconfigures the dialog with the second label. CardSubmitStep runs on confirm and
        // ReloadScene runs on cancel.
        GameCanvas.mainDialog.setup(labels[1], new CardSubmitStep(this, results, cardId), new ReloadScene(this), 1);
        // The dialog is made active again because the setup call alone does not reactivate it.
        GameCanvas.activeDialog = GameCanvas.mainDialog;
    }
}
