package unnamed;

import selnoVo.GameCanvas;

final class OpenTeamAction implements Action {
  private Team team;


  OpenTeamAction(Team team) {
    this.team = team;
  }

  public final void run() {
    Team team = this.team;
    GameCanvas.mainDialog.setup(Strings.teamPrompt(), new TeamMembersAction(team), new TeamDetailAction(team), 3);
    GameCanvas.activePopup = GameCanvas.mainDialog;
  }
}
