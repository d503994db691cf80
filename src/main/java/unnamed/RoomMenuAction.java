/*
 * Action that opens the given room's menu whenever it runs.
 */
package unnamed;

final class RoomMenuAction implements Action {
  private Room target;

  RoomMenuAction(Room target) {
    this.target = target;
  }

  public final void run() {
    this.target.openMenu();
  }
}
