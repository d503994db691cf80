package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class PurchaseRequest implements Action {

    PurchaseRequest(CharacterScreen shopItem) {
    }

    public final void run() {
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(TerrainMidlet.player.money).append(Strings.goldSuffix()).toString(), new ConfirmPurchase(this));
    }
}
