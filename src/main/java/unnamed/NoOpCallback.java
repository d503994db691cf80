/*
 * Action whose run returns at once without any effect.
 */
package unnamed;

final class NoOpCallback implements Action {

    NoOpCallback(Prompt session) {
    }

    public final void run() {
    }
}
