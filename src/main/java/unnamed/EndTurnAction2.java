package unnamed;

final class EndTurnAction2 implements Action {
  private RoomRef target;

  EndTurnAction2(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    RoomRef ext = this.target;
    Room.leaveRoom(ext.room);
  }
}
