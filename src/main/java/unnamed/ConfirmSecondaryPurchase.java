/*
 * Same flow as ConfirmPurchase, but it checks gold against priceGold and sends payment type 1.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class ConfirmSecondaryPurchase implements Action {

    ConfirmSecondaryPurchase(SecondaryPurchaseRequest request) {
    }

    public final void run() {
        if (TerrainMidlet.player.gold >= CharacterScreen.priceGold[CharacterScreen.selectedIndex]) {
            // The index sent is relative, selectedIndex minus indexOffset, just as in
            // ConfirmPurchase.
            NetworkClient.getInstance().sendPurchase((byte) (CharacterScreen.selectedIndex - CharacterScreen.indexOffset), (byte) 1);
            GameCanvas.showDialog(Strings.purchaseSuccess());
        } else {
            GameCanvas.showDialog(Strings.notEnoughCurrency());
        }
    }
}
