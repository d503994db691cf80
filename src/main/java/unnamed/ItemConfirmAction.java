package unnamed;

import selnoVo.GameCanvas;

// buys the selected clan item for the clan shown in GameCanvas.clanInfoScreen (ResultAction phase 5)
final class ItemConfirmAction implements Action {
    private final ItemListScreen list;

    ItemConfirmAction(ItemListScreen list) {
        this.list = list;
    }

    public void run() {
        Team team = new Team();
        team.phase = 5;
        team.teamId = list.selectedIndex;
        GameCanvas.closeMenu();
        new ResultAction(team).run();
    }
}
