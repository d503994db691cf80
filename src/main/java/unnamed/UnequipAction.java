package unnamed;

// centre key in the combine (alternate) mode: marks the item for the combine request
final class UnequipAction implements Action {
    /**
     * Fixed at construction; every press acts on this one screen.
     */
    private final EquipScreen screen;

    UnequipAction(EquipScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.toggleSelection();
    }
}
