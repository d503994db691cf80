/*
 * Action that closes the top-up screen it was created with.
 */
package unnamed;

final class InvokeCloseHandler implements Action {

    private TopUpAction topUp;

    InvokeCloseHandler(TopUpAction topUp) {
        this.topUp = topUp;
    }

    public final void run() {
        topUp.close();
    }
}
