package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class ConfirmSecondaryPurchase implements Action {

    ConfirmSecondaryPurchase(SecondaryPurchaseRequest request) {
    }

    public final void run() {
        if (TerrainMidlet.player.gems >= ShopItem.gemPrices[ShopItem.selectedIndex]) {
            NetworkClient.getInstance().sendPurchase((byte) (ShopItem.selectedIndex - ShopItem.firstIndex), (byte) 1);
            GameCanvas.showNotice(Strings.purchaseSuccess());
        } else {
            GameCanvas.showDialog(Strings.notEnoughCurrency());
        }
    }
}
