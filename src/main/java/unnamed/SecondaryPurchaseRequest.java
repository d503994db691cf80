package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class SecondaryPurchaseRequest implements Action {

    SecondaryPurchaseRequest(ShopItem shopItem) {
    }

    public final void run() {
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(TerrainMidlet.player.gems).append(Strings.gemsSuffix()).toString(), new ConfirmSecondaryPurchase(this));
    }
}
