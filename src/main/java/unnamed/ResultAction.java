package unnamed;

import selnoVo.GameCanvas;

final class ResultAction implements Action {
  private Team state;

  ResultAction(Team state) {
    this.state = state;
  }

  public final void run() {
    if (this.state.phase == 3) {
      NetworkClient.getInstance().sendResult(true, -1);
      GameCanvas.showLoading(Strings.previousScreen());
    } else if (this.state.phase == 5) {
      NetworkClient.getInstance().sendAction((byte)this.state.teamId, GameCanvas.clanInfoScreen.currentItem.code);
      GameCanvas.showLoading(Strings.previousScreen());
    } else {
      NetworkClient.getInstance().sendCode(this.state.teamId);
      GameCanvas.showLoading(Strings.previousScreen());
    }
  }
}
