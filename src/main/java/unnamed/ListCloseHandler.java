package unnamed;

final class ListCloseHandler implements Action {

    private CharacterScreen item;

    ListCloseHandler(CharacterScreen shopItem) {
        this.item = shopItem;
    }

    public final void run() {
        item.close();
    }
}
