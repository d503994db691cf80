/*
 * Passes the stored game state to the static GameState.leaveBattle.
 */
package unnamed;

final class ResetStateAction implements Action {
    private GameState state;

    ResetStateAction(GameState state) {
        this.state = state;
    }

    public final void run() {
        GameState.leaveBattle(this.state);
    }
}
