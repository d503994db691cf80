package unnamed;

// a soft key / dialog button that hands a numbered command to its screen
final class PanelCommand implements Action {
    interface Target {
        void command(int id);
    }

    private final Target target;
    private final int id;

    PanelCommand(Target target, int id) {
        this.target = target;
        this.id = id;
    }

    public void run() {
        target.command(id);
    }
}
