/*
 * Action that does nothing; its constructor ignores the given owner.
 */
package unnamed;

final class NoOpAction implements Action {

  NoOpAction(TopUpSelection owner) {
  }

  @Override
  public final void run() {
  }
}
