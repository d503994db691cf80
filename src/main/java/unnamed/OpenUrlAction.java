package unnamed;

import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class OpenUrlAction implements Action {
    private final String url;

    OpenUrlAction(LinkMenu owner, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            GameCanvas.closeMenu();
            ((MIDlet) TerrainMidlet.current).platformRequest(this.url);
            ((MIDlet) TerrainMidlet.current).notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
