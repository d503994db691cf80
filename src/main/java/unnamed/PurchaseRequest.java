package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class PurchaseRequest implements Action {

    PurchaseRequest(ShopItem shopItem) {
    }

    public final void run() {
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(TerrainMidlet.player.gold).append(Strings.goldSuffix()).toString(), new ConfirmPurchase(this));
    }
}
