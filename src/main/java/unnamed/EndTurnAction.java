/*
 * Action that calls readyOrStart on whatever room the RoomRef holds at run time.
 */
package unnamed;

final class EndTurnAction implements Action {
  private RoomRef target;

  EndTurnAction(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    this.target.room.readyOrStart();
  }
}
