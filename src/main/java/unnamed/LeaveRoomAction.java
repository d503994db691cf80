/*
 * Action that passes the RoomRef's current room to Room.leaveRoom when it runs.
 */
package unnamed;

final class LeaveRoomAction implements Action {
  private RoomRef target;

  LeaveRoomAction(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    Room.leaveRoom(this.target.room);
  }
}
