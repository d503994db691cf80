package unnamed;

final class EndTurnAction2 implements Action {
  private RoomRef target;

  EndTurnAction2(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    Room.leaveRoom(this.target.room);
  }
}
