/*
 * Closes the menu, shows a wait message and asks the server for the clan whose id the team holds,
 * narrowed to a short.
 */
package unnamed;

import selnoVo.GameCanvas;

final class TeamDetailAction implements Action {
    private final Team team;

    TeamDetailAction(Team team) {
        this.team = team;
    }

    public void run() {
        GameCanvas.closeMenu();
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().requestClanInfo((short) team.teamId);
    }
}
