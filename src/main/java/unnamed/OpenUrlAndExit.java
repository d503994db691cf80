/*
 * Asks the platform to open a URL and then ends the app.
 */
package unnamed;

import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenUrlAndExit implements Action {

    private final String url;

    OpenUrlAndExit(TopUpAction topUp, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            TerrainMidlet.current.platformRequest(url);
            // Only reached if platformRequest did not throw. If the URL cannot be handled, the app
            // keeps running and only a stack trace is printed.
            TerrainMidlet.current.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
