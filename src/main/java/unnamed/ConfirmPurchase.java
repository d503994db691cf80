package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class ConfirmPurchase implements Action {

    ConfirmPurchase(PurchaseRequest request) {
    }

    public final void run() {
        if (TerrainMidlet.player.gold >= ShopItem.goldPrices[ShopItem.selectedIndex]) {
            NetworkClient.getInstance().sendPurchase((byte) (ShopItem.selectedIndex - ShopItem.firstIndex), (byte) 0);
            GameCanvas.showNotice(Strings.purchaseSuccess());
        } else {
            GameCanvas.showDialog(Strings.notEnoughCurrency());
        }
    }
}
