/*
 * Shows a confirmation with the selected character's money price. Confirming runs ConfirmPurchase.
 */
package unnamed;

import selnoVo.GameCanvas;

final class PurchaseRequest implements Action {

    PurchaseRequest(CharacterScreen shopItem) {
    }

    public final void run() {
        // The text is the purchase prefix, then the price, then the gold suffix.
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(CharacterScreen.priceMoney[CharacterScreen.selectedIndex]).append(Strings.goldSuffix()).toString(), new ConfirmPurchase(this));
    }
}
