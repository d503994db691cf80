/*
 * A labelled soft key that pairs its on-screen text with the action it runs.
 */
package unnamed;

public class SoftKey {
    public String label;
    public Action action;

    public SoftKey(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
