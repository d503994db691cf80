package unnamed;

final class InvokeCloseHandler implements Action {

    private Popup2 popup;

    InvokeCloseHandler(Popup2 popup2) {
        this.popup = popup2;
    }

    public final void run() {
        popup.close();
    }
}
