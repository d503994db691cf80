package unnamed;

final class ResetStateAction implements Action {
    private GameState state;

    ResetStateAction(GameState state) {
        this.state = state;
    }

    public final void perform() {
        GameState.reset(this.state);
    }
}
