package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class OpenUrlAlternateAction implements Action {
    private final String url;

    OpenUrlAlternateAction(LinkMenu owner, String url) {
        this.url = url;
    }

    public final void run() {
        GameCanvas.closeMenu();
        try {
            ((MIDlet) TerrainMidlet.current).platformRequest(this.url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
