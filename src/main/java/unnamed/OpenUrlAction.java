/*
 * Closes the menu, asks the platform to open the stored URL, then calls notifyDestroyed so the
 * MIDlet ends. If the platform cannot handle the URL, the trace is printed and the app keeps
 * running.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenUrlAction implements Action {
    private final String url;

    OpenUrlAction(LinkMenu owner, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            GameCanvas.closeMenu();
            TerrainMidlet.current.platformRequest(this.url);
            TerrainMidlet.current.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
