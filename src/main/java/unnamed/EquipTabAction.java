/*
 * Menu action that equips the equipment screen's selected item through equipSelected.
 */
package unnamed;

final class EquipTabAction implements Action {
    private final EquipScreen screen;

    EquipTabAction(EquipScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.equipSelected();
    }
}
