/*
 * Opens a popup menu of three web pages under the site's base address: home page, forum and
 * download page. Each page is opened by a different URL action.
 */
package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

// Links to the game's web pages.
final class LinkMenu implements Action {
    private static final String SITE = "http://localhost/";

    public final void run() {
        Vector v = new Vector();
        v.addElement(new SoftKey("Trang chủ", new OpenUrlAlternateAction(this, SITE)));
        v.addElement(new SoftKey("Diễn đàn", new OpenUrlFallbackAction(this, SITE + "forum")));
        v.addElement(new SoftKey("Tải bản mới", new OpenUrlAction(this, SITE + "download")));
        GameCanvas.menu.open(v, 0);
    }
}
