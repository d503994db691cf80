package unnamed;

final class ClearAction implements Action {
  private Panel o_aboutScreen;

  ClearAction(Panel o_aboutScreen) {
    this.o_aboutScreen = o_aboutScreen;
  }

  public final void run() {
    this.o_aboutScreen.clear();
  }
}
