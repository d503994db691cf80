/*
 * Opens the shared menu with two entries labelled with the current currency names: 1000 gold and 1
 * gem. Choosing an entry sets the owner's selected option to its gold or gem option through the
 * select actions.
 */
package unnamed;

import selnoVo.GameCanvas;
import java.util.Vector;

final class TopUpMenuAction implements Action {
  final TopUpSelection owner;

  TopUpMenuAction(TopUpSelection owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Vector actions = new Vector();

    String goldLabel = (new StringBuffer()).append("1000 ").append(Strings.goldName()).toString();

    SoftKey goldKey = new SoftKey(goldLabel, new SelectFirstOptionAction(this));

    String gemLabel = (new StringBuffer()).append("1 ").append(Strings.gemName()).toString();

    SoftKey gemKey = new SoftKey(gemLabel, new SelectSecondOptionAction(this));

    actions.addElement(goldKey);
    actions.addElement(gemKey);

    GameCanvas.menu.open(actions, 0);
  }

}
