package unnamed;

import selnoVo.GameCanvas;

// One class for both owners. EquipScreen: "yes" of showConfirm sends the equipment.
// ItemListScreen (clan list): the action key asks what to see of the selected clan.
final class ConfirmAction implements Action {
    private EquipScreen equipScreen;
    private ItemListScreen list;

    ConfirmAction(EquipScreen screen) {
        this.equipScreen = screen;
    }

    ConfirmAction(ItemListScreen list) {
        this.list = list;
    }

    public void run() {
        // Only one field is ever set, by whichever constructor made this action.
        if (equipScreen != null) {
            GameCanvas.closeMenu();
            equipScreen.confirmEquip();
            return;
        }
        // An empty clan list or no selection makes the key do nothing.
        if (list.selectedIndex < 0 || list.selectedIndex >= list.items.size()) {
            return;
        }
        Team team = new Team();
        // Only the id is filled in; the other Team fields keep their defaults.
        team.teamId = ((ItemInfo) list.items.elementAt(list.selectedIndex)).code;
        new OpenTeamAction(team).run();
    }
}
