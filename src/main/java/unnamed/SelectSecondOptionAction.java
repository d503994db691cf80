/*
 * Sets the top-up selection's chosen option to its gem option, reaching it through the menu
 * action's owner.
 */
package unnamed;

final class SelectSecondOptionAction implements Action {

  private TopUpMenuAction owner;

  SelectSecondOptionAction(TopUpMenuAction owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.owner.selected = this.owner.owner.gemOption;
  }
}
