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

    public final void perform() {
        try {
            GameCanvas.closeMenu();
            ((MIDlet) TerrainMidlet.instance).platformRequest(this.url);
            ((MIDlet) TerrainMidlet.instance).notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
