/*
 * Action that passes the RoomRef's current room to Room.askInviteList when it runs.
 */
package unnamed;

final class ShowStatsAction implements Action {
  private RoomRef target;

  ShowStatsAction(RoomRef target) {
    this.target = target;
  }

  public final void run() {
    Room.askInviteList(this.target.room);
  }
}
