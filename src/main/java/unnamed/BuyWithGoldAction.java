/*
 * Menu action that buys the shop screen's current pick by calling ShopScreen.buy with currency
 * code 1.
 */
package unnamed;

final class BuyWithGoldAction implements Action {
    private final ShopScreen screen;

    BuyWithGoldAction(ShopScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.buy((byte) 1);
    }
}
