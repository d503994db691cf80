/*
 * Menu action that buys the shop screen's current pick by calling ShopScreen.buy with currency
 * code 0.
 */
package unnamed;

final class BuyWithCoinsAction implements Action {
    private final ShopScreen screen;

    BuyWithCoinsAction(ShopScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.buy((byte) 0);
    }
}
