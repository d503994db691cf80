package unnamed;

final class ReloadAction implements Action {

    ReloadAction(TopUpSelection invoicePacket) {
    }

    @Override
    public final void run() {
        selnoVo.canvas.resources.reload();
    }
}
