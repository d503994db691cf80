/*
 * Action that only calls Formatter.reset().
 */
package unnamed;

final class ResetDataHandler implements Action {

    ResetDataHandler(Stage stage) {
    }

    public final void run() {
        Formatter.reset();
    }
}
