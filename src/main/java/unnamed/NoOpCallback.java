package unnamed;

final class NoOpCallback implements Action {

    NoOpCallback(Session session) {
    }

    public final void run() {
    }
}
