/*
 * Action that clears the panel it was created with whenever it runs.
 */
package unnamed;

final class ClearAction implements Action {
  private Panel field;

  ClearAction(Panel field) {
    this.field = field;
  }

  public final void run() {
    this.field.clear();
  }
}
