package unnamed;

final class ListCloseHandler implements Action {

    private ShopItem item;

    ListCloseHandler(ShopItem shopItem) {
        this.item = shopItem;
    }

    public final void run() {
        item.close();
    }
}
