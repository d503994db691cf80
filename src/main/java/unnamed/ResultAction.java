/*
 * Sends a request chosen by the team's phase, then shows loading. Phase 3 sends an invite, and
 * phase 5 requests a clan members page using the detail screen's current item code. Any other
 * phase requests the ranking page.
 */
package unnamed;

import selnoVo.GameCanvas;

final class ResultAction implements Action {
  private Team state;

  ResultAction(Team state) {
    this.state = state;
  }

  public final void run() {
    if (this.state.phase == 3) {
      NetworkClient.getInstance().sendInvite(true, -1);
      GameCanvas.showLoading(Strings.loadingLabel());
    } else if (this.state.phase == 5) {
      NetworkClient.getInstance().requestClanMembersPage((byte)this.state.teamId, GameCanvas.clanInfoScreen.currentItem.code);
      GameCanvas.showLoading(Strings.loadingLabel());
    } else {
      NetworkClient.getInstance().requestRankingPage(this.state.teamId);
      GameCanvas.showLoading(Strings.loadingLabel());
    }
  }
}
