/*
 * Closes the menu, shows a wait message and requests the member list of the team's clan id,
 * narrowed to a short, with 0 as the byte argument.
 */
package unnamed;

import selnoVo.GameCanvas;

final class TeamMembersAction implements Action {
    private final Team team;

    TeamMembersAction(Team team) {
        this.team = team;
    }

    public void run() {
        GameCanvas.closeMenu();
        GameCanvas.showLoading(Strings.pleaseWait());
        NetworkClient.getInstance().requestClanMembers((short) team.teamId, (byte) 0);
    }
}
