/*
 * Opens the team detail for the selected list entry, passing the entry's code as the team id. An
 * index outside the list does nothing.
 */
package unnamed;

final class OpenDetailAction implements Action {
    private final ItemListScreen list;

    OpenDetailAction(ItemListScreen list) {
        this.list = list;
    }

    public void run() {
        if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
            Team team = new Team();
            team.teamId = ((ItemInfo) list.items.elementAt(list.selectedIndex)).code;
            new TeamDetailAction(team).run();
        }
    }
}
