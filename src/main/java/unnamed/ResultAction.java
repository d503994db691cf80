package unnamed;

final class ResultAction implements Action {
  private Team state;

  ResultAction(Team state) {
    this.state = state;
  }

  public final void run() {
    if (this.state.phase == 3) {
      NetworkClient.instance().sendResult(true, -1);
      selnoVo.canvas.showScreen(Strings.previousScreen());
    } else if (this.state.phase == 5) {
      NetworkClient.instance().sendAction((byte)this.state.teamId, selnoVo.canvas.itemScreen.currentItem.code);
      selnoVo.canvas.showScreen(Strings.previousScreen());
    } else {
      NetworkClient.instance().sendCode(this.state.teamId);
      selnoVo.canvas.showScreen(Strings.previousScreen());
    }
  }
}
