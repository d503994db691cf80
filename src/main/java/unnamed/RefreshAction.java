/*
 * Runs resume on the GameState given at construction.
 */
package unnamed;

final class RefreshAction implements Action {
    private GameState state;

    RefreshAction(GameState state) {
        this.state = state;
    }

    public final void run() {
        this.state.resume();
    }
}
