package unnamed;

final class IAction implements Action {
  private Room target;

  IAction(Room target) {
    this.target = target;
  }

  public final void run() {
    this.target.refresh();
  }
}
