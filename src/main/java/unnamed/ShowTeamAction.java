package unnamed;

// clan detail action key: the members of the shown clan
final class ShowTeamAction implements Action {
    private final ItemListScreen list;

    ShowTeamAction(ItemListScreen list) {
        this.list = list;
    }

    public void run() {
        Team team = new Team();
        team.teamId = list.currentItem.code;
        new TeamMembersAction(team).run();
    }
}
