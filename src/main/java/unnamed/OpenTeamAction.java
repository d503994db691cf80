/*
 * Opens the shared main dialog with the team prompt and actions for this team's members and
 * details, then makes it the active dialog.
 */
package unnamed;

import selnoVo.GameCanvas;

final class OpenTeamAction implements Action {
  private Team team;


  OpenTeamAction(Team team) {
    this.team = team;
  }

  public final void run() {
    GameCanvas.mainDialog.setup(Strings.teamPrompt(), new TeamMembersAction(this.team), new TeamDetailAction(this.team), 3);
    GameCanvas.activeDialog = GameCanvas.mainDialog;
  }
}
