/*
 * Checks the player's money against the price of the selected character. If it is enough, the
 * purchase request goes out with payment type 0.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class ConfirmPurchase implements Action {

    ConfirmPurchase(PurchaseRequest request) {
    }

    public final void run() {
        // The check compares the cached balance on the client, and the balance is not lowered
        // here.
        if (TerrainMidlet.player.money >= CharacterScreen.priceMoney[CharacterScreen.selectedIndex]) {
            // The index sent is relative: selectedIndex minus indexOffset, cast to a byte. For
            // example, 7 - 5 sends 2.
            NetworkClient.getInstance().sendPurchase((byte) (CharacterScreen.selectedIndex - CharacterScreen.indexOffset), (byte) 0);
            // The success message is shown as soon as the request is sent, before any reply from
            // the server.
            GameCanvas.showDialog(Strings.purchaseSuccess());
        } else {
            GameCanvas.showDialog(Strings.notEnoughCurrency());
        }
    }
}
