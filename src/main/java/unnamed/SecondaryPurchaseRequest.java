package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

final class SecondaryPurchaseRequest implements Action {

    SecondaryPurchaseRequest(CharacterScreen shopItem) {
    }

    public final void run() {
        GameCanvas.showDialog(new StringBuffer(String.valueOf(Strings.purchasePrefix())).append(TerrainMidlet.player.gold).append(Strings.gemsSuffix()).toString(), new ConfirmSecondaryPurchase(this));
    }
}
