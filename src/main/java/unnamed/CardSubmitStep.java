/*
 * Second step of entering a card. It stores the second field in results[1] and sends the card id
 * with both entered values to the server. An empty field shows a prompt whose callback puts the
 * main dialog back in front.
 */
package unnamed;

import selnoVo.GameCanvas;

final class CardSubmitStep implements Action {

    private final String[] results;
    private final String cardNumber;

    CardSubmitStep(CardPurchaseStep cardPurchaseStep, String[] results, String cardNumber) {
        this.results = results;
        this.cardNumber = cardNumber;
    }

    public final void run() {
        if (GameCanvas.mainDialog.panel.getText().equals("")) {
            GameCanvas.showDialog(Strings.promptCardNumber(), new RestoreMainScene(this));
            return;
        }
        results[1] = GameCanvas.mainDialog.panel.getText();
        // shown first: the server's answer replaces it
        GameCanvas.showDialog(Strings.cardSubmitted());
        // results[0] must already have been filled by CardPurchaseStep, or a null is sent in its
        // place.
        NetworkClient.getInstance().submitCard(cardNumber, results[0], results[1]);
    }
}
