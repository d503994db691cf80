/*
 * Sets the top-up selection's chosen option to its gold option, reaching it through the menu
 * action's owner.
 */
package unnamed;

final class SelectFirstOptionAction implements Action {

  private TopUpMenuAction owner;

  SelectFirstOptionAction(TopUpMenuAction owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.owner.selected = this.owner.owner.goldOption;
  }
}
