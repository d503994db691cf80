package unnamed;

// A tab of the login screen (MainMenu.firstTab / secondTab); running it makes it the open tab.
public final class MenuTab implements Action {
    public boolean active;
    public SoftKey rightKey;
    final String title;
    private final MainMenu menu;
    private final int index;

    MenuTab(MainMenu menu, int index, String title) {
        this.menu = menu;
        this.index = index;
        this.title = title;
    }

    public final void run() {
        menu.tabIndex = index;
        menu.firstTab.active = index == 0;
        menu.secondTab.active = index == 1;
        menu.softKeyRight = rightKey;
    }
}
