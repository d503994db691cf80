/*
 * Action that closes the character screen it was created with.
 */
package unnamed;

final class ListCloseHandler implements Action {

    private CharacterScreen screen;

    ListCloseHandler(CharacterScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.close();
    }
}
