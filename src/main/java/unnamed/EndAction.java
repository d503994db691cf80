/*
 * Action that closes the room it was created with whenever it runs.
 */
package unnamed;

final class EndAction implements Action {
  private Room target;

  EndAction(Room target) {
    this.target = target;
  }

  public final void run() {
    this.target.close();
  }
}
