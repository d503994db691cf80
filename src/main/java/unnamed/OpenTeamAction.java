package unnamed;

final class OpenTeamAction implements Action {
  private Team team;


  OpenTeamAction(Team team) {
    this.team = team;
  }

  public final void run() {
    Team team = this.team;
    selnoVo.canvas.dialogScreen.setup(Strings.teamPrompt(), new TeamMembersAction(team), new TeamDetailAction(team), 3);
    selnoVo.canvas.activeDialog = selnoVo.canvas.dialogScreen;
  }
}
