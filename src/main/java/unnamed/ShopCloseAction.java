/*
 * An action that, when run, closes the shop screen it was built with.
 */
package unnamed;

final class ShopCloseAction implements Action {
    private final ShopScreen screen;

    ShopCloseAction(ShopScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.close();
    }
}
