/*
 * Handles one toggle on the prompt. If the suppress flag is set, the toggle is used up clearing
 * it. Otherwise the prompt is marked pending.
 */
package unnamed;

final class ToggleFlagHandler implements Action {

    private Prompt session;

    ToggleFlagHandler(Prompt session) {
        this.session = session;
    }

    public final void run() {
        if (session.suppressNext) {
            session.suppressNext = false;
        } else {
            session.pending = true;
        }
    }
}
