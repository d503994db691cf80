/*
 * Menu action that asks the equipment screen to show the tooltip for its selection.
 */
package unnamed;

final class InfoAction implements Action {
    private final EquipScreen screen;

    InfoAction(EquipScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.showTooltip();
    }
}
