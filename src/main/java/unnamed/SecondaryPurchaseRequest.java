/*
 * Shows a confirmation with the selected character's gold price. Confirming runs
 * ConfirmSecondaryPurchase.
 */
package unnamed;

import selnoVo.GameCanvas;

final class SecondaryPurchaseRequest implements Action {

    SecondaryPurchaseRequest(CharacterScreen shopItem) {
    }

    public final void run() {
        // The price comes from priceGold, and the text ends with the gems suffix.
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(CharacterScreen.priceGold[CharacterScreen.selectedIndex]).append(Strings.gemsSuffix()).toString(), new ConfirmSecondaryPurchase(this));
    }
}
