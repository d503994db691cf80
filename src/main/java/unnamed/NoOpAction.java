package unnamed;

final class NoOpAction implements Action {

  NoOpAction(TopUpSelection invoicePacket) {
  }

  @Override
  public final void run() {
  }
}
