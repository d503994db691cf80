/*
 * Closes the menu and asks the platform to open the stored URL while the app keeps running. A
 * ConnectionNotFoundException is printed and otherwise ignored, and the owner argument is not
 * kept.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenUrlAlternateAction implements Action {
    private final String url;

    OpenUrlAlternateAction(LinkMenu owner, String url) {
        this.url = url;
    }

    public final void run() {
        GameCanvas.closeMenu();
        try {
            TerrainMidlet.current.platformRequest(this.url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
