/*
 * A no-argument command that soft keys run when they are chosen.
 */
package unnamed;

public interface Action {
    void run();
}
