package unnamed;

import selnoVo.GameCanvas;

// Top-up with a phone card of one operator (serial, then code: CardPurchaseStep, CardSubmitStep), by SMS, or on
// the web page (cardId = its URL; the game ends, when the player agrees, so the browser can open).
public final class TopUpAction implements Action {
    /**
     * Null for SMS, a value starting with "http" for the web page, otherwise an operator code.
     */
    private final String cardId;

    TopUpAction(String cardId) {
        this.cardId = cardId;
    }

    public final void run() {
        // The null test comes first, so startsWith never runs on null.
        if (cardId != null && cardId.startsWith("http")) {
            GameCanvas.showDialog("Thoát game để mở trang nạp tiền?", new OpenUrlAndExit(this, cardId), new ReturnToMenu(this));
            return;
        }
        if (cardId == null) {
            GameCanvas.showLoading(Strings.pleaseWait());
            NetworkClient.getInstance().requestSmsOffer();
            return;
        }
        String[] labels = {"Nhập số seri thẻ:", "Nhập mã số thẻ:"};
        // Two empty slots, one for the serial and one for the code, passed on with both prompts.
        GameCanvas.mainDialog.setup(labels[0], new CardPurchaseStep(this, new String[2], labels, cardId),
                new InvokeCloseHandler(this), 1);
        GameCanvas.activeDialog = GameCanvas.mainDialog;
    }

    public final void close() {
        GameCanvas.refresh();
    }
}
