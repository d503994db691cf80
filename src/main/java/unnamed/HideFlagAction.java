/*
 * Action that sets the owning TopUpSelection's showing flag to false when it runs.
 */
package unnamed;

final class HideFlagAction implements Action {
  private TopUpSelection owner;
  

  HideFlagAction(TopUpSelection owner) {
    this.owner = owner;
  }

  public final void run() {
    this.owner.showing = false;
  }
}
