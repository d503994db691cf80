package unnamed;

final class EndTurnAction implements Action {
  private RoomRef target;

  EndTurnAction(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    RoomRef ext = this.target;
    ext.room.endTurn();
  }
}
